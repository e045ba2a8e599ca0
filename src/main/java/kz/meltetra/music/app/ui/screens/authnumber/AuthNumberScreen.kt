/*
 * Builds the phone-number sign-in screen. AuthNumberScreen reads the number and the
 * continue-button flag from the view model's LiveData and passes them, with the model's handlers,
 * to a stateless layout. The layout shows a close icon, a title, the number field, a description,
 * the continue button and a terms line with two tappable links. NumberInput always displays the
 * stored digits through formatPhone, sends typed edits back through filterMsisdn, and keeps the
 * cursor position in its own remembered state. termsString marks the two link captions inside the
 * rules sentence with "url" annotations.
 */
package kz.meltetra.music.app.ui.screens.authnumber

import androidx.compose.foundation.background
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import kotlin.math.max
import kz.meltetra.music.app.R
import kz.meltetra.music.app.ui.filterMsisdn
import kz.meltetra.music.app.ui.formatPhone
import kz.meltetra.music.app.ui.screens.BigButton
import kz.meltetra.music.app.ui.screens.CloseIcon
import kz.meltetra.music.app.ui.screens.Configuration
import kz.meltetra.music.app.ui.screens.SimpleScreen
import kz.meltetra.music.app.ui.screens.base
import kz.meltetra.music.app.ui.screens.h1
import kz.meltetra.music.app.ui.screens.h3
import kz.meltetra.music.app.ui.screens.paddingBigSize
import kz.meltetra.music.app.ui.screens.paddingCommonSize
import kz.meltetra.music.app.ui.screens.paddingExtraSmallSize
import kz.meltetra.music.app.ui.screens.viewModelFactory
import kz.meltetra.music.app.ui.screens.xsmall

@Composable
fun AuthNumberScreen(
    model: AuthNumberViewModel = viewModel(factory = viewModelFactory)
) {
    // Until the LiveData emits, the screen renders with an empty number and a disabled button,
    // because of the initial values given here.
    val number = model.numberData.observeAsState("")

    val continueActive = model.continueButtonActiveData.observeAsState(initial = false)

    // The key is a constant, so onScreenShown runs once when the screen enters composition and not
    // on recompositions. The lambda must end with a dispose result, which the call on the next
    // line supplies.
    DisposableEffect("Screen") {
        model.onScreenShown()
        AuthNumberScreenAuthNumberScreenInvokeInlinedOnDisposeClosure1x1(model)
    }

    AuthNumberScreenContent (
        number.value,
        continueActive.value,
        onCloseClicked = model::onCloseClicked,
        onNumberDataChanged = model::onNumberDataChanged,
        onContinueClicked = model::onContinueClicked,
        linkClickListener = model::onLinkClicked,
    )
}

/**
 * Holds no state of its own: it draws whatever it is given and reports user actions through the
 * callbacks. The default parameters let it be called without a view model.
 */
@Composable
private fun AuthNumberScreenContent(
    currentNumber : String = "",
    continueActive: Boolean = false,
    onCloseClicked: () -> Unit = AuthNumberScreenAuthNumberScreenContentClosure,
    onNumberDataChanged: (String) -> Unit = AuthNumberScreenAuthNumberScreenContentClosure2,
    onContinueClicked: () -> Unit = AuthNumberScreenAuthNumberScreenContentClosure3,
    linkClickListener: (url : String) -> Unit = AuthNumberScreenAuthNumberScreenContentClosure4,
) {
    SimpleScreen { topPadding, bottomPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = topPadding, bottom = bottomPadding),
            contentAlignment = Alignment.TopStart
        ) {
            CloseIcon(onCloseClicked)

            // Arrangement.Bottom pushes the whole form to the bottom of the screen, while the
            // close icon stays at the top-left of the surrounding Box.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(id = R.string.auth_number_page_title),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(paddingBigSize),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = h1
                )

                NumberInput(
                    value = currentNumber,
                    onTextChanged = onNumberDataChanged,
                    modifier = Modifier.padding(bottom = paddingExtraSmallSize)
                )

                Text(
                    modifier = Modifier
                        .padding(horizontal = paddingCommonSize)
                        .padding(bottom = 46.dp),
                    text = stringResource(id = R.string.auth_number_input_description),
                    color = Configuration.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = xsmall
                )

                BigButton(
                    text = stringResource(id = R.string.auth_number_continue),

                    clickListener = onContinueClicked,
                    enabled = continueActive
                )

                // Reads the composable property once, so the displayed text and the click handler
                // are built from the same annotated string.
                val termsString = termsString

                ClickableText(
                    text = termsString,
                    modifier = Modifier
                        .padding(horizontal = paddingCommonSize)
                        .padding(top = paddingCommonSize, bottom = 20.dp),
                    style =  base.copy(
                        color = Configuration.colors.textPrimary,
                        textAlign = TextAlign.Center
                    ),
                    onClick = remember(termsString, linkClickListener) {
                        AuthNumberScreenAuthNumberScreenContentClosure5x1x1x1x1(termsString, linkClickListener)
                    }
                )
            }
        }
    }
}

/**
 * value holds the unformatted number. The field always shows formatPhone(value, true), so the text
 * it displays is rebuilt from the model on every recomposition.
 */
@Composable
private fun NumberInput(value: String, onTextChanged: (String) -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(46.dp)
            .width(dimensionResource(R.dimen.auth_phone_input_width))
    ) {
        val interactionSource = remember { MutableInteractionSource() }
        val focused = interactionSource.collectIsFocusedAsState().value

        val formatted = formatPhone(value, true)

        // Survives recompositions, so the cursor is not reset each time a new TextFieldValue is
        // built from the model's value.
        val selectionState = remember { mutableStateOf(TextRange(0)) }

        val tfValue = TextFieldValue(formatted, selectionState.value)

        // With no number, the field either seeds a prefix once it gains focus or shows the hint
        // text behind the empty field.
        if (value.isEmpty()) {
            if (focused) {
                // Runs once each time this branch enters composition. If the number is cleared
                // again while focused, the branch leaves and re-enters composition, so the "7" is
                // seeded again. The cursor is placed at offset 2, after the formatted prefix.
                LaunchedEffect(key1 = "focused when empty") {
                    selectionState.value = TextRange(2)
                    onTextChanged("7")
                }
            } else {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 13.dp),
                    text = stringResource(id = R.string.auth_number_input_tint),
                    color = Configuration.colors.textSecondary,
                    textAlign = TextAlign.Center,
                    style = h1
                )
            }
        }
        BasicTextField(
            modifier = Modifier
                .fillMaxSize()
                .wrapContentHeight(Alignment.CenterVertically),
            value = tfValue,
            onValueChange = remember(formatted, onTextChanged) {{ newTextFieldValueState: TextFieldValue ->
                var str = newTextFieldValueState.text
                var selection = newTextFieldValueState.selection
                // A false result means only the cursor or selection moved, so the model is not
                // notified.
                val valueChange = formatted != str
                // The second argument tells formatPhone whether the edit made the text shorter
                // than what was shown, as with a deletion.
                str = formatPhone(str, formatted.length > str.length)
                if (valueChange) {
                    // Shift the cursor by the number of characters added or removed by formatting
                    val addedFormatSymbol = str.length - formatted.length
                    // In both directions the new cursor is the stored selection end plus the
                    // length difference. When the length is unchanged, the selection reported by
                    // the edit is kept.
                    if (str.length < formatted.length) {
                        selection = TextRange(max(selectionState.value.max, 0) + addedFormatSymbol)
                    }else if (str.length > formatted.length){
                        selection = TextRange(max(selectionState.value.max, 0) + addedFormatSymbol)
                    }
                    selectionState.value = selection
                    // The model receives the digits after filterMsisdn. Its new value then flows
                    // back in through value and is formatted again.
                    onTextChanged(filterMsisdn(str))
                } else {
                    // Stores the moved cursor so the next TextFieldValue built from the model's
                    // value keeps it.
                    selectionState.value = selection
                }
            }},
            textStyle = h3.copy(
                color = Configuration.colors.textPrimary,
                textAlign = TextAlign.Center
            ),
            cursorBrush = SolidColor(Configuration.colors.accent),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            interactionSource = interactionSource,
        )

        // An underline drawn along the bottom of the field. It uses the accent color while the
        // field has focus and the secondary text color otherwise.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .fillMaxWidth()
                .height(dimensionResource(R.dimen.input_underline_height))
                .background(
                    if (focused) Configuration.colors.accent else Configuration.colors.textSecondary
                )

        )
    }
}

/**
 * Recomputed on every read because the getter is composable and reads string resources. Callers
 * should read it once per composition.
 */
val termsString: AnnotatedString
    @Composable get() {

    val url1 = stringResource(id = R.string.auth_number_rules_link1)
    val caption1 = stringResource(id = R.string.auth_number_rules_link1_text)
    val url2 = stringResource(id = R.string.auth_number_rules_link2)
    val caption2 = stringResource(id = R.string.auth_number_rules_link2_text)

    // Inserts both captions into the rules template, so each caption can be located in the result
    // and turned into a link.
    val str = stringResource(id = R.string.auth_number_rules, caption1, caption2)

    return buildAnnotatedString {
        append(str)

        // indexOf finds only the first occurrence of the caption. If the caption is not found, no
        // link or style is added for it.
        val link1Start = str.indexOf(caption1)
        if (link1Start >= 0) {
            // The "url" tag carries the link target over the caption's character range. The accent
            // style on the same range makes the link visible.
            addStringAnnotation("url", url1, link1Start, link1Start + caption1.length)

            addStyle(
                style = SpanStyle(color = Configuration.colors.accent),
                start = link1Start, end = link1Start + caption1.length
            )
        }
        // The second caption is located independently of the first, so both are searched from the
        // start of the whole sentence.
        val link2Start = str.indexOf(caption2)
        if (link2Start >= 0) {
            addStringAnnotation("url", url2, link2Start, link2Start + caption2.length)
            addStyle(
                style = SpanStyle(color = Configuration.colors.accent),
                start = link2Start, end = link2Start + caption2.length
            )
        }
    }
}
