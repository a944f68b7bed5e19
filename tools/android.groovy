/*
 * Run by gmavenplus before the compilers. Maven puts no AAR on a class path, and nothing here
 * builds Android resources, so this script:
 * - unpacks each AAR's classes.jar and hands it to Maven in the AAR's place, on the compile, test
 *   and run class paths;
 * - makes each AAR's R class from its R.txt, every id renumbered once across all of them (under
 *   package id 0x7e) so that no two libraries share a value;
 * - links the app's manifest and res/ with Debian's aapt into io.github.galtenia.bttilefix.R and
 *   target/resources.ap_, and tells Robolectric where those are.
 */
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def rSources = new File(target, 'generated-sources/r')
def testRSources = new File(target, 'generated-test-sources/r')
rSources.mkdirs()
project.addCompileSourceRoot(rSources.path)
project.addTestCompileSourceRoot(testRSources.path)

def jar = new DefaultArtifactHandler('jar')
jar.addedToClasspath = true
jar.language = 'java'

def packages = [:]                // library package -> its R.txt lines
def testPackages = [] as Set      // packages of test-scope AARs, whose R goes to the tests
project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aar/${aar.groupId}/${aar.artifactId}")
    dir.mkdirs()
    new ZipFile(aar.file).withCloseable { zip ->
        ['classes.jar', 'R.txt', 'AndroidManifest.xml'].each { name ->
            def entry = zip.getEntry(name)
            if (entry) new File(dir, name).bytes = zip.getInputStream(entry).bytes
        }
    }
    aar.file = new File(dir, 'classes.jar')
    aar.artifactHandler = jar
    def rTxt = new File(dir, 'R.txt')
    if (rTxt.length() > 0) {
        def pkg = (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        packages.get(pkg, []) << rTxt.readLines()
        if (aar.scope == 'test') testPackages << pkg
    }
}

// One id for each type and name, as a merged resource table would give.
def types = [:], ids = [:]
def idOf = { String type, String name ->
    ids.computeIfAbsent("$type/$name".toString()) {
        def t = types.computeIfAbsent(type) { [types.size() + 1, 0] }
        0x7e000000 | (t[0] << 16) | t[1]++
    }
}
packages.each { pkg, files ->
    def classes = [:].withDefault { new LinkedHashSet<String>() }
    files.each { lines ->
        def attrs = [:]           // this file's old attr id -> name, for its styleable arrays
        lines.each { line ->
            def (kind, type, name, value) = line.split(' ', 4)
            if (kind == 'int' && type == 'attr') attrs[value] = name
        }
        lines.each { line ->
            def (kind, type, name, value) = line.split(' ', 4)
            if (kind == 'int[]') {
                def values = value.replaceAll(/[{} ]/, '').split(',').findAll().collect {
                    attrs[it] ? String.format('0x%08x', idOf('attr', attrs[it])) : it
                }
                classes[type] << "public static int[] $name = { ${values.join(', ')} };"
            } else if (type == 'styleable') {
                classes[type] << "public static int $name = $value;"
            } else {
                classes[type] << "public static int $name = ${String.format('0x%08x', idOf(type, name))};"
            }
        }
    }
    def file = new File(pkg in testPackages ? testRSources : rSources, pkg.replace('.', '/') + '/R.java')
    file.parentFile.mkdirs()
    file.text = "package $pkg;\n\npublic final class R {\n" + classes.collect { type, fields ->
        "    public static final class $type {\n" + fields.collect { "        $it\n" }.join() + "    }\n"
    }.join() + "}\n"
}

def main = new File(project.basedir, 'src/main')
def apk = new File(target, 'resources.ap_')
def aapt = ['aapt', 'package', '-f', '-m', '-M', "$main/AndroidManifest.xml", '-S', "$main/res",
            '-I', '/usr/share/android-framework-res/framework-res.apk',
            '-J', rSources.path, '-F', apk.path].execute()
aapt.waitForProcessOutput(System.out, System.err)
if (aapt.exitValue() != 0) throw new IllegalStateException('aapt failed')

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$main/AndroidManifest.xml
android_merged_resources=$main/res
android_resource_apk=$apk
android_custom_package=io.github.galtenia.bttilefix
"""
