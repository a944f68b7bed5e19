/*
 * Stand-in for miuix's theme (top.yukonga.miuix.kmp.theme), which no registry here serves: only
 * what this app calls. MiuixTheme hands a light or dark colour scheme to the stand-in components
 * in ../basic.
 */
package top.yukonga.miuix.kmp.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

class Colors(
    val primary: Color,
    val onPrimary: Color,
    val switchOff: Color,
    val background: Color,
    val surface: Color,
    val onSurface: Color,
    val onSurfaceVariant: Color,
)

fun lightColorScheme() = Colors(
    primary = Color(0xFF3482FF),
    onPrimary = Color.White,
    switchOff = Color(0xFFD5D5D5),
    background = Color(0xFFF7F7F7),
    surface = Color.White,
    onSurface = Color(0xFF1A1A1A),
    onSurfaceVariant = Color(0xFF8C8C8C),
)

fun darkColorScheme() = Colors(
    primary = Color(0xFF277AF7),
    onPrimary = Color.White,
    switchOff = Color(0xFF474747),
    background = Color.Black,
    surface = Color(0xFF242424),
    onSurface = Color(0xFFF2F2F2),
    onSurfaceVariant = Color(0xFF999999),
)

internal val LocalColors = staticCompositionLocalOf { lightColorScheme() }

@Composable
fun MiuixTheme(colors: Colors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalColors provides colors, content = content)
}
