/*
 * Builds the module's only settings screen as one Compose function, themed to follow the system
 * dark mode. It reads the app version and the enabled state of a launcher alias component once and
 * keeps them in remembered values. A switch turns that alias on or off through the package manager
 * and mirrors the new state into the remembered flag so the summary text updates. The other cards
 * show fixed information about the module, plus two tappable entries that open external pages in a
 * viewer.
 */
package io.github.galtenia.bttilefix

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import top.yukonga.miuix.kmp.basic.BasicComponent
import top.yukonga.miuix.kmp.basic.Card
import top.yukonga.miuix.kmp.basic.Scaffold
import top.yukonga.miuix.kmp.basic.Switch
import top.yukonga.miuix.kmp.basic.TopAppBar
import top.yukonga.miuix.kmp.theme.MiuixTheme
import top.yukonga.miuix.kmp.theme.darkColorScheme
import top.yukonga.miuix.kmp.theme.lightColorScheme

/**
 * Opened by the first credit card's click handler; the name does not match the address it holds.
 */
private const val GITHUB_URL = "https://alexrowan.example"
/**
 * Opened by the second credit card's click handler.
 */
private const val MARI0US_URL =
    "https://samkestrel.example/post"

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent(content = ComposableSingletonsMainActivity.appContent)
    }
}

@Composable
fun App() {
    val context = LocalContext.current
    // If the package lookup throws or versionName is null, this falls back to an empty string, so
    // the version row shows a blank summary rather than failing.
    val version = remember {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0).versionName }
            .getOrNull() ?: ""
    }
    // Built from the package name plus ".LauncherAlias", so a different applicationId still points
    // at this package's own alias.
    val launcherComponent = remember {
        ComponentName(context, "${context.packageName}.LauncherAlias")
    }
    // Only COMPONENT_ENABLED_STATE_DISABLED counts as hidden; DEFAULT or ENABLED both start the
    // switch off. The value is read once per composition and is not re-read if the setting changes
    // elsewhere.
    val iconHidden = remember {
        mutableStateOf(
            context.packageManager.getComponentEnabledSetting(launcherComponent) ==
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        )
    }

    MiuixTheme(
        colors = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(),
    ) {
        // Scaffold padding is applied before the scroll modifier so content starts below the top
        // bar, then the inner 16/12 dp padding scrolls with the content.
        Scaffold(topBar = { TopAppBar(title = "BT Tile Fix") }) { pad ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(pad)
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Static text naming the target process and the points this module works on.
                Card {
                    BasicComponent(
                        title = "模块作用域",
                        summary = "com.android.systemui\n注入路径：插件 bttiles*.apk / BluetoothTileService / createTiles",
                    )
                }

                // States that a system UI or phone restart is needed after install or update, and
                // describes the patch approach; this screen does not apply anything itself.
                Card {
                    BasicComponent(
                        title = "生效方式",
                        summary = "安装或更新模块后需重启系统界面（或重启手机）",
                    )
                    BasicComponent(
                        title = "说明",
                        summary = "模块内置 patch.dex，在插件 ClassLoader 创建时插入到最前面，直接加载修改后的类字节码；不 hook createTiles/createTile，避免影响展开动画。",
                    )
                    // Shows the version read at the top, or blank if that lookup failed.
                    BasicComponent(
                        title = "版本",
                        summary = version,
                    )
                }

                // The summary switches to an adb command built from the real package name while
                // hidden, so the page can still be reached without the launcher entry.
                Card {
                    BasicComponent(
                        title = "隐藏桌面图标",
                        summary = if (iconHidden.value) {
                            "已隐藏；可用 adb 打开：adb shell am start -n ${context.packageName}/.MainActivity"
                        } else {
                            "隐藏后仍可从 LSPosed 管理，或用 adb 打开本页"
                        },
                        endActions = {
                            Switch(
                                checked = iconHidden.value,
                                onCheckedChange = { hide ->
                                    context.packageManager.setComponentEnabledSetting(
                                        launcherComponent,
                                        if (hide) PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                                        else PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                                        PackageManager.DONT_KILL_APP,
                                    )
                                    iconHidden.value = hide
                                    if (hide) {
                                        // The toast appears only when hiding; showing the icon
                                        // again gives no message. DONT_KILL_APP above keeps this
                                        // process alive so the screen stays open after the change.
                                        Toast.makeText(
                                            context,
                                            "桌面图标已隐藏；用 adb 或 LSPosed 打开本页可恢复",
                                            Toast.LENGTH_LONG,
                                        ).show()
                                    }
                                },
                            )
                        },
                    )
                }

                // Tapping fires an ACTION_VIEW intent for GITHUB_URL from the composition's
                // context.
                Card {
                    BasicComponent(
                        title = "Alex Rowan",
                        summary = "作者 · alexrowan.example",
                        startAction = {
                            Image(
                                painter = painterResource(R.drawable.ic_github),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                            )
                        },
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(GITHUB_URL)),
                            )
                        },
                    )
                }

                // Same pattern as the card above, but it opens MARI0US_URL and uses a different
                // icon.
                Card {
                    BasicComponent(
                        title = "Sam Kestrel",
                        summary = "致谢 · 酷安贴文",
                        startAction = {
                            Image(
                                painter = painterResource(R.drawable.ic_coolapk),
                                contentDescription = null,
                                modifier = Modifier.size(24.dp),
                            )
                        },
                        onClick = {
                            context.startActivity(
                                Intent(Intent.ACTION_VIEW, Uri.parse(MARI0US_URL)),
                            )
                        },
                    )
                }
            }
        }
    }
}
