/*
 * Keeps Compose UI pieces as lambdas in fields of one object, so each lambda is created once and
 * the same instance is handed to every caller. The pieces are the app root, the top bar, the
 * status card body and two 44 dp avatar images. They share no state, so callers can invoke them in
 * any order.
 */
package io.github.galtenia.bttilefix

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.SmallTopAppBar

object ComposableSingletonsMainActivity {

    // <editor-fold desc="Shared Composables">
    internal val appContent: @Composable () -> Unit = @Composable {
        App()
    }

    internal val titleBar: @Composable () -> Unit = @Composable {
        SmallTopAppBar(title = "BT 磁贴修复")
    }

    /**
     * The ColumnScope receiver means this lambda can only run inside a column scope, where its two
     * title-and-summary entries stack vertically.
     */
    internal val statusCardContent: @Composable (ColumnScope.() -> Unit) = @Composable {
        BasicComponent(title = "状态", summary = "已启用：静态注入修改后的 DetailPanelTilesDelegate（bt → hotspot）")
        BasicComponent(
            title = "作用域",
            summary = "已内置：系统界面组件（miui.systemui.plugin）/ 系统界面",
        )
    }

    /**
     * Crop scaling fills the 44 dp square first, so a non-square image is cut off rather than
     * letterboxed before the circular clip.
     */
    internal val circleAvatar: @Composable (() -> Unit) = @Composable {
        Image(
            painter = painterResource(R.drawable.avatar),
            contentDescription = "Ash Lantern",
            modifier = Modifier
                .size(44.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    }

    /**
     * Sized and cropped like circleAvatar, but clipped to a square with 10 dp rounded corners
     * instead of a circle.
     */
    internal val roundedAvatar: @Composable (() -> Unit) = @Composable {
        Image(
            painter = painterResource(R.drawable.mari0us),
            contentDescription = "Cobalt Finch",
            modifier = Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(10.dp)),
            contentScale = ContentScale.Crop,
        )
    }
    // </editor-fold>
}
