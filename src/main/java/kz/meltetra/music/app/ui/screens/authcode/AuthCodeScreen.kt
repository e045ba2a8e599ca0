/*
 * Shows the screen for entering a four-digit code for the number held as msisdn. AuthCodeScreen
 * reads each value from the view model's LiveData and passes plain values and view-model method
 * references to AuthCodeScreenContent, which lays out the title, code field, resend countdown or
 * link, buttons and terms text. Typed input goes back through onCodeChanged, and the field shows
 * only the code the view model emits, so the model owns the text. CodeInput keeps just the cursor
 * selection locally. getRepeatLeftText and formatTime turn the remaining seconds into a label with
 * the time shown as mm:ss.
 */
package kz.meltetra.music.app.ui.screens.authcode

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.formatPhone
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.BigButtonSecondary
import kz.meltetra.music.app.ui.screens.CloseIcon
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.toolbarHeight
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.xsmall
import kz.meltetra.music.app.ui.screens.authnumber.termsString

/**
 * The defaults given to observeAsState (false, 0L, "") keep the button, timer and field valid
 * before the LiveData first emits. currentMsisdn and error have no default, so they stay null
 * until then.
 */
@Composable
fun AuthCodeScreen(
	msisdn: String,
	subscriptionId: String? = null,
	model: AuthCodeViewModel = viewModel(factory = viewModelFactory),
	state: AuthCodeState = rememberAuthCodeState(msisdn, subscriptionId, model)
) {
	val currentMsisdn by model.msisdnData.observeAsState()
	val continueActive by model.continueButtonActiveData.observeAsState(false)
	val repeatSecondsLeft by model.repeatSecondsLeftData.observeAsState(0L)
	val error by model.codeErrorData.observeAsState()
	val code by model.currentCodeData.observeAsState("")

	// The effect is keyed on a constant, so onScreenShown runs once when the screen enters
	// composition and not on recompositions. It runs again only if the screen leaves composition
	// and comes back.
	DisposableEffect("Screen") {
		model.onScreenShown()
		onDispose {

		}
	}

	AuthCodeScreenContent(
		currentMsisdn = currentMsisdn,
		continueActive = continueActive,
		codeError = error,
		repeatSecondsLeft = repeatSecondsLeft,
		currentCode = code,
		onCodeChanged = model::onCodeChanged,
		onCloseClicked = model::onCloseClicked,
		onResendClicked = model::onResendClicked,
		onContinueClicked = model::onContinueClicked,
		onOtherNumberClicked = model::onOtherNumberClicked,
		linkClickListener = model::onLinkClicked
	)
}

/**
 * This composable holds no state and does no work itself: each event is forwarded to a lambda.
 * Every parameter has a default, so it can be composed without a view model.
 */
@Composable
private fun AuthCodeScreenContent(
	currentMsisdn: String? = null,
	continueActive: Boolean = false,
	codeError: String? = null,
	repeatSecondsLeft: Long = 0L,
	currentCode: String = "",
	onCodeChanged: (String) -> Unit = {},
	onCloseClicked: () -> Unit = {},
	onResendClicked: () -> Unit = {},
	onContinueClicked: () -> Unit = {},
	onOtherNumberClicked: () -> Unit = {},
	linkClickListener: (String) -> Unit = {}
) {
	SimpleScreen { topPadding, bottomPadding ->
		Box(
			modifier = Modifier
				.fillMaxSize()
				.padding(top = topPadding, bottom = bottomPadding)
		) {
			// In a Box, later children are drawn on top, so the Column is drawn over the close
			// icon. The inner Box's toolbarHeight top padding keeps the page content below the
			// icon's row.
			CloseIcon(onCloseClicked)
			Column(
				modifier = Modifier.fillMaxWidth(),
				verticalArrangement = Arrangement.Top,
				content = {
					Box(Modifier.fillMaxWidth().padding(top = toolbarHeight)) {
						Column(
							modifier = Modifier.fillMaxWidth(),
							verticalArrangement = Arrangement.Top,
							horizontalAlignment = Alignment.CenterHorizontally,
							content = {
								val hasError = !codeError.isNullOrBlank()

								val msisdnStr = if (currentMsisdn == null) {
									""
								} else {
									// formatPhone is only called with a non-null value. Until the
									// model emits a number, the title is filled with an empty
									// string.
									formatPhone(currentMsisdn)
								}

								Text(
									stringResource(R.string.auth_code_page_title, msisdnStr),
									modifier = Modifier.fillMaxWidth()
										.padding(horizontal = paddingBigSize),
									color = Configuration.colors.textPrimary,
									textAlign = TextAlign.Center,
									style = h1
								)

								CodeInput(
									currentCode, onCodeChanged, hasError = hasError
								)

								if (hasError) {
									// hasError is true only when codeError is neither null nor
									// blank, so the !! here cannot throw.
									Text(
										codeError!!,
										modifier = Modifier.padding(top = paddingExtraSmallSize),
										color = Configuration.colors.alert,
										style = xsmall
									)
								}
							})

						// Both branches below share this fixed 142.dp offset inside the centered
						// Box. This places the label under the code field and the error line, and
						// it stays in the same spot when the countdown switches to the resend
						// link.
						val timerLabelModifier = Modifier.padding(top = 142.dp)
							.align(Alignment.Center)

						// While seconds remain, a plain styled countdown is shown. For example, 65
						// is shown as "01:05". At 0 the label becomes a clickable resend text.
						if (repeatSecondsLeft > 0L) {
							Text(
								getRepeatLeftText(repeatSecondsLeft),
								modifier = timerLabelModifier,
								color = Configuration.colors.textSecondary,
								style = base
							)
						} else {
							Text(
								stringResource(R.string.auth_code_resend),
								color = Configuration.colors.textPrimary,
								style = base,
								modifier = timerLabelModifier.clickable { onResendClicked() })
						}
					}

					Column(
						modifier = Modifier.fillMaxWidth()
							.weight(1f)
							.padding(top = paddingBigSize),
						verticalArrangement = Arrangement.Bottom,
						horizontalAlignment = Alignment.CenterHorizontally,
						content = {
							BigButton(
								stringResource(R.string.auth_code_continue),
								clickListener = { onContinueClicked() },
								enabled = continueActive
							)
							BigButtonSecondary(
								stringResource(R.string.auth_code_another_number),
								clickListener = { onOtherNumberClicked() },
								modifier = Modifier.padding(top = paddingCommonSize)
							)
							val termsString = termsString
							ClickableText(
								termsString,
								modifier = Modifier.padding(horizontal = paddingCommonSize)
									.padding(top = paddingCommonSize, bottom = 20.dp),
								style = base.copy(
									color = Configuration.colors.textPrimary,
									textAlign = TextAlign.Center
								),
								onClick = { offset ->
									termsString
										.getStringAnnotations(offset, offset)
										.firstOrNull()
										?.also { range ->
											linkClickListener(range.item)
										}
								}
							)
						})
				})

		}
	}
}

/**
 * The text is controlled by the caller: value is always what gets displayed. Edits are only
 * reported through onTextChanged, already filtered to digits and cut to four characters.
 */
@Composable
private fun CodeInput(
	value: String,
	onTextChanged: (String) -> Unit,
	modifier: Modifier = Modifier,
	hasError: Boolean = false
) {
	Box(modifier = modifier
		.height(46.dp)
		.width(dimensionResource(R.dimen.auth_code_input_width))
	) {
		val interactionSource = remember {
			MutableInteractionSource()
		}
		val isFocused = interactionSource.collectIsFocusedAsState().value

		// The hint shows only when the field is empty and not focused. Focus is requested on first
		// composition, so the hint usually appears only after focus leaves the field.
		if (value.isEmpty() && !isFocused) {
			Text(
				stringResource(R.string.auth_code_input_tint),
				modifier = Modifier.fillMaxWidth().padding(top = 13.dp),
				color = Configuration.colors.textSecondary,
				textAlign = TextAlign.Center,
				style = h1
			)
		}

		// The caller passes only the text, so the cursor position is remembered here. Without it,
		// each recomposition would reset the cursor.
		var selection by remember {
			mutableStateOf(TextRange(0))
		}

		// The TextFieldValue is rebuilt on every composition from the outside text plus the stored
		// selection.
		val textV = TextFieldValue(value, selection)
		val focusRequester = remember { FocusRequester() }

		BasicTextField(
			value = textV,
			onValueChange = { v ->
				// keep digits only and cap the code at 4 characters
				val t = v.text.filter { it.isDigit() }

				selection = if (v.selection.start > 4) {
					// This caps the cursor at 4 to match take(4) below. For example, typing a
					// fifth digit gives a selection start of 5, and it is clamped to 4, the end of
					// the kept text.
					TextRange(4)
				} else {
					v.selection
				}
				onTextChanged(t.take(4))
			},
			modifier = Modifier.fillMaxSize()
				.wrapContentHeight(Alignment.CenterVertically)
				.focusRequester(focusRequester),
			textStyle = h3.copy(
				color = Configuration.colors.textPrimary, textAlign = TextAlign.Center
			),
			keyboardOptions = KeyboardOptions(
				keyboardType = KeyboardType.Number
			),
			interactionSource = interactionSource,
			cursorBrush = SolidColor(Configuration.colors.accent)
		)

		// Keyed on Unit, this runs only on the first composition, so the field takes focus once
		// when it first appears.
		LaunchedEffect(Unit) {
			focusRequester.requestFocus()
		}

		// An error wins over focus, and focus wins over the idle state. An empty-but-focused field
		// gets the accent color unless there is an error.
		val color = if (hasError) {
			Configuration.colors.alert
		} else if (isFocused) {
			Configuration.colors.accent
		} else {
			Configuration.colors.textSecondary
		}

		// This is a thin underline pinned to the bottom of the 46.dp box. Its color follows the
		// priority chosen above.
		Box(
			Modifier.align(Alignment.BottomEnd)
				.fillMaxWidth()
				.height(dimensionResource(R.dimen.input_underline_height))
				.background(color)
		)
	}
}

/**
 * This must be composable because stringResource is. indexOf returns -1 when the localized string
 * does not contain the time text exactly, and the label is then shown without the highlight.
 */
@Composable
private fun getRepeatLeftText(seconds: Long): AnnotatedString {
	val cdText = formatTime(seconds)
	val textLabel = stringResource(R.string.auth_code_resend_after, cdText)
	return buildAnnotatedString {
		append(textLabel)
		val index = textLabel.indexOf(cdText)
		if (index >= 0) {
			addStyle(
				SpanStyle(color = Configuration.colors.textPrimary), index, index + cdText.length
			)
		}
	}
}

/**
 * The remaining seconds are split into whole minutes and leftover seconds, and each is padded to
 * two digits. For example, 125 becomes 2 and 5, giving "02:05". Values of 100 minutes or more
 * print more digits: 6000 gives "100:00".
 */
private fun formatTime(sourceSeconds: Long): String {
	val minutes = sourceSeconds / 60
	val seconds = sourceSeconds % 60

	return minutes.toString().padStart(2, '0') + ":" + seconds.toString().padStart(2, '0')
}
