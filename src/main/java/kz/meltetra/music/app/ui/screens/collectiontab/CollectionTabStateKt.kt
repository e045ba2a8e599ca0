/*
 * Provides a composable helper that keeps one CollectionTabState per view model across
 * recompositions.
 */
@file:JvmName("CollectionTabStateKt")

package kz.meltetra.music.app.ui.screens.collectiontab

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/**
 * Keyed on viewModel, so the same instance reuses its state and a different instance builds a
 * fresh one.
 */
@Composable
fun rememberCollectionTabState(viewModel: CollectionTabViewModel) : CollectionTabState = remember(viewModel) { CollectionTabState(viewModel) }
