package kz.meltetra.music.app.ui.screens

@Suppress("ktlint:standard:function-naming")
fun getViewModelFactory() = ViewModelFactory()
