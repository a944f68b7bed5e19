/*
 * Stand-in for miuix's components (top.yukonga.miuix.kmp.basic), which no registry here serves:
 * only what this app calls, built on Compose foundation and coloured by ../theme's MiuixTheme.
 */
package top.yukonga.miuix.kmp.basic

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import top.yukonga.miuix.kmp.theme.LocalColors

/** A row with an optional start icon, the title over the summary, and end actions. */
@Composable
fun BasicComponent(
    title: String? = null,
    summary: String? = null,
    startAction: @Composable (() -> Unit)? = null,
    endActions: @Composable RowScope.() -> Unit = {},
    onClick: (() -> Unit)? = null,
) {
    val colors = LocalColors.current
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (startAction != null) {
            startAction()
            Spacer(Modifier.width(12.dp))
        }
        Column(Modifier.weight(1f)) {
            title?.let { BasicText(it, style = TextStyle(color = colors.onSurface, fontSize = 16.sp)) }
            summary?.let { BasicText(it, style = TextStyle(color = colors.onSurfaceVariant, fontSize = 13.sp)) }
        }
        endActions()
    }
}

@Composable
fun Card(content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(LocalColors.current.surface),
        content = content,
    )
}

/** Lays the top bar over the content and hands the content the bar's height as top padding. */
@Composable
fun Scaffold(topBar: @Composable () -> Unit = {}, content: @Composable (PaddingValues) -> Unit) {
    SubcomposeLayout(Modifier.fillMaxSize().background(LocalColors.current.background)) { constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val bar = subcompose("topBar", topBar).map { it.measure(loose) }
        val barHeight = bar.maxOfOrNull { it.height } ?: 0
        val body = subcompose("content") { content(PaddingValues(top = barHeight.toDp())) }
            .map { it.measure(loose) }
        layout(constraints.maxWidth, constraints.maxHeight) {
            body.forEach { it.place(0, 0) }
            bar.forEach { it.place(0, 0) }
        }
    }
}

@Composable
fun Switch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val colors = LocalColors.current
    Box(
        modifier = Modifier
            .size(width = 50.dp, height = 28.dp)
            .clip(CircleShape)
            .background(if (checked) colors.primary else colors.switchOff)
            .toggleable(value = checked, role = Role.Switch, onValueChange = onCheckedChange)
            .padding(4.dp),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
    ) {
        Box(Modifier.size(20.dp).clip(CircleShape).background(colors.onPrimary))
    }
}

/** The large title bar. */
@Composable
fun TopAppBar(title: String) = Bar(title, 28.sp, 24.dp)

@Composable
fun SmallTopAppBar(title: String) = Bar(title, 18.sp, 14.dp)

@Composable
private fun Bar(title: String, fontSize: TextUnit, vertical: Dp) {
    val colors = LocalColors.current
    BasicText(
        text = title,
        style = TextStyle(color = colors.onSurface, fontSize = fontSize, fontWeight = FontWeight.Medium),
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.background)
            .padding(horizontal = 24.dp, vertical = vertical),
    )
}
