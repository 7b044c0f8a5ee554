// Android build glue for Maven, run by gmavenplus in the 'initialize' phase.
//  1. explodes every AAR dependency (transitive ones too) under target/android/aar/<g>/<a>/
//  2. unzips their classes.jar + libs/*.jar into target/classes (test-scope AARs: target/test-classes)
//  3. copies the app's and the AARs' res/ with AAPT2-only syntax rewritten for aapt v1
//  4. runs Debian's aapt v1 once: R.java for the app + every AAR package, and resources.ap_
//  5. writes com/android/tools/test_config.properties for Robolectric (binary resources)
import java.util.zip.ZipFile

def props      = project.properties
def base       = project.basedir
def target     = new File(project.build.directory)
def work       = new File(target, 'android')
def mainOut    = new File(project.build.outputDirectory)
def testOut    = new File(project.build.testOutputDirectory)
def genDir     = new File(target, 'generated-sources/aapt')
def aapt       = props.getProperty('android.aapt', 'aapt')
def fwRes      = props.getProperty('android.frameworkRes', '/usr/share/android-framework-res/framework-res.apk')
def manifest   = new File(base, 'src/main/AndroidManifest.xml')
def appRes     = new File(base, 'src/main/res')
def appAssets  = new File(base, 'src/main/assets')
def stubSrc    = new File(work, 'framework-stub') // API 30-35 public framework ids, made by build/gen-framework-stub.py
def pkgOf      = { File m -> (m.getText('UTF-8') =~ /package\s*=\s*"([^"]+)"/).with { it.find() ? it.group(1) : null } }
def appPackage = pkgOf(manifest)

def run = { List cmd ->
    def p = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start()
    def out = p.inputStream.getText('UTF-8'); int rc = p.waitFor()
    // the stub package overlaps framework-res (same id 0x01): aapt warns about it on every lookup
    def lines = out.readLines().findAll { !(it =~ /ResourceType W .*(entry count|entry index|Entry identifier)|Package not found for resource #01/) }
    if (rc != 0) { lines.each { log.error(it) }; throw new RuntimeException("${cmd[0]} ${cmd[1]} failed, rc=$rc") }
    lines.each { log.debug(it) }
}
def unzip = { File zip, File dest, Closure want ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { e ->
            if (e.directory || !want(e.name)) return
            def f = new File(dest, e.name)
            if (!f.canonicalPath.startsWith(dest.canonicalPath + File.separator)) return
            f.parentFile.mkdirs()
            zf.getInputStream(e).withCloseable { i -> f.withOutputStream { o -> o << i } }
        }
    }
}

// ---- 0: the framework stub, generated once from the android-all jar (not committed: it is 64 KB)
if (!new File(stubSrc, 'res/values/public.xml').file) {
    def all = project.artifacts.find { it.artifactId == 'android-all' }
    run(['python3', new File(base, 'build/gen-framework-stub.py'), all.file, fwRes, stubSrc])
}
// ---- 1+2: AARs in Maven's resolution order (direct deps first, so they win resource clashes)
def aars = project.artifacts.findAll { it.type == 'aar' }
def libs = []
aars.each { a ->
    def dir = new File(work, "aar/${a.groupId}/${a.artifactId}")
    def stamp = new File(dir, '.stamp'), key = "${a.file.absolutePath}|${a.file.lastModified()}"
    if (!stamp.file || stamp.text != key) {
        dir.deleteDir(); dir.mkdirs()
        unzip(a.file, dir) { true }
        stamp.text = key
    }
    def rtxt = new File(dir, 'R.txt')
    libs << [a: a, dir: dir, res: new File(dir, 'res'), assets: new File(dir, 'assets'),
             pkg: pkgOf(new File(dir, 'AndroidManifest.xml')), hasR: rtxt.file && rtxt.length() > 0]
}
def classesKey = aars.collect { "${it.file}|${it.file.lastModified()}|${it.scope}" }.join('\n')
def classesStamp = new File(work, 'classes.stamp')
if (!classesStamp.file || classesStamp.text != classesKey || !new File(mainOut, 'androidx').directory) {
    libs.each { l ->
        def dest = l.a.scope == 'test' ? testOut : mainOut
        def jars = [new File(l.dir, 'classes.jar')] + (new File(l.dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') } ?: [])
        jars.findAll { it.file }.each { j -> unzip(j, dest) { String n -> n.endsWith('.class') || (n.startsWith('META-INF/') && n.endsWith('.kotlin_module')) } }
    }
    classesStamp.parentFile.mkdirs(); classesStamp.text = classesKey
}
def resLibs = libs.findAll { it.a.scope != 'test' }

// ---- 3: res copies rewritten for aapt v1 (only when some input changed)
def resInputs = ([appRes, manifest, stubSrc] + resLibs*.res).findAll { it.exists() }
def inputFiles = []
resInputs.each { r -> if (r.file) inputFiles << r else r.eachFileRecurse { if (it.file) inputFiles << it } }
def fingerprint = (inputFiles.collect { "${it.path}|${it.lastModified()}|${it.length()}" }.sort() + [aapt, fwRes, classesKey]).join('\n').md5()
def apk = new File(work, 'resources.ap_')
def fpFile = new File(work, 'aapt.fingerprint')
if (!(fpFile.file && fpFile.text == fingerprint && apk.file && genDir.directory)) {
    def resOut = new File(work, 'res'); resOut.deleteDir()
    def sets = [[src: appRes, dst: new File(resOut, 'app')]] +
               resLibs.findAll { it.res.directory && it.res.list().length > 0 }
                      .collect { [src: it.res, dst: new File(resOut, "${it.a.groupId}/${it.a.artifactId}")] }
    sets = sets.findAll { it.src.directory }
    // <macro> (AAPT2 only): collect from every values*/ file, drop, expand @macro/x everywhere
    def macros = [:]
    def macroRx = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>\s*/
    sets.each { s -> s.src.eachFileRecurse { f ->
        if (f.parentFile.name.startsWith('values') && f.name.endsWith('.xml'))
            (f.getText('UTF-8') =~ macroRx).each { m -> macros[m[1]] = m[2].trim() } } }
    def expand
    expand = { String t -> t.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? expand(macros[n]) : all } }
    sets.each { s ->
        s.src.eachFileRecurse { f ->
            if (f.directory) return
            def out = new File(s.dst, s.src.toPath().relativize(f.toPath()).toString())
            out.parentFile.mkdirs()
            if (!f.name.endsWith('.xml')) { out.bytes = f.bytes; return }
            def t = expand(f.getText('UTF-8').replaceAll(macroRx, ''))
            if (f.parentFile.name.startsWith('values')) {
                t = t.replaceAll(/<id\s+name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')          // <id/> shorthand
                     .replaceAll(/<id\s+name="([^"]+)"\s*>\s*<\/id>/, '<item type="id" name="$1"/>')
                     .replaceAll(/<dimen\s+name="([^"]+)"\s*>([^<]*%)<\/dimen>/, '<item name="$1" type="dimen">$2</item>') // 30% dimen
                     .replaceAll(/<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*\/>/, '<attr name="$1"/>')  // format on android: attr
                     .replaceAll(/<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*\/>/, '<attr name="$1"/>')
            } else {
                t = t.replace('"@id/', '"@+id/')   // forward @id refs inside one file
            }
            out.setText(t, 'UTF-8')
        }
    }
    // assets: app first, then AARs (first wins)
    def assetsOut = new File(work, 'assets'); assetsOut.deleteDir(); assetsOut.mkdirs()
    ([appAssets] + resLibs*.assets).findAll { it.directory }.each { d ->
        d.eachFileRecurse { f -> if (f.file) { def o = new File(assetsOut, d.toPath().relativize(f.toPath()).toString()); if (!o.exists()) { o.parentFile.mkdirs(); o.bytes = f.bytes } } } }

    // ---- 4: aapt v1. First the stub 'android' package (aapt -x => package id 0x01)
    def stubApk = new File(work, 'framework-stub.apk')
    run([aapt, 'package', '-f', '-x', '-M', new File(stubSrc, 'AndroidManifest.xml'), '-S', new File(stubSrc, 'res'), '-F', stubApk])
    def tmpGen = new File(work, 'gen'); tmpGen.deleteDir(); tmpGen.mkdirs()
    def cmd = [aapt, 'package', '-f', '-m', '--auto-add-overlay', '--output-text-symbols', tmpGen,
               '-M', manifest, '-I', fwRes, '-I', stubApk, '-A', assetsOut, '-J', tmpGen, '-F', apk]
    sets.each { cmd += ['-S', it.dst] }
    new File(work, 'aapt.cmd').text = cmd.join(' \\\n  ') + '\n'
    run(cmd)
    // library R classes (what AGP does): each AAR's R.txt symbols, with the final ids/arrays of the app
    def rtxt = new File(tmpGen, 'R.txt'); def symbols = [:]
    rtxt.eachLine { l -> def p = l.split(' ', 4); if (p.length == 4) symbols[p[1] + ' ' + p[2]] = p }
    rtxt.delete()
    int missing = 0
    resLibs.findAll { it.hasR && it.pkg && it.pkg != appPackage }.groupBy { it.pkg }.each { pkg, ls ->
        def types = new TreeMap<String, Map>()
        ls.each { l -> new File(l.dir, 'R.txt').eachLine { line ->
            def p = line.split(' ', 4); if (p.length < 4) return
            def sym = symbols[p[1] + ' ' + p[2]]
            if (sym) types.computeIfAbsent(p[1]) { new TreeMap() }[p[2]] = sym else missing++ } }
        def sb = new StringBuilder("/* generated from R.txt by build/android-res.groovy */\npackage ${pkg};\n\npublic final class R {\n")
        types.each { t, m ->
            sb << "    public static final class ${t} {\n"
            m.each { n, sym -> sb << "        public static final ${sym[0]} ${n} = ${sym[3]};\n" }
            sb << "    }\n"
        }
        def f = new File(tmpGen, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs(); f.text = sb << '}\n'
    }
    if (missing) log.info("aapt: ${missing} symbols listed in AAR R.txt files are not in the merged table")
    def extra = resLibs.findAll { it.hasR && it.pkg && it.pkg != appPackage }*.pkg.unique()
    // copy R.java files only when their content changed (keeps javac incremental)
    def seen = [] as Set
    tmpGen.eachFileRecurse { f ->
        if (!f.file) return
        def rel = tmpGen.toPath().relativize(f.toPath()).toString(); seen << rel
        def o = new File(genDir, rel)
        if (!o.file || o.text != f.text) { o.parentFile.mkdirs(); o.text = f.text }
    }
    if (genDir.directory) genDir.eachFileRecurse { f -> if (f.file && !(genDir.toPath().relativize(f.toPath()).toString() in seen)) f.delete() }
    fpFile.text = fingerprint
    log.info("aapt: ${sets.size()} res dirs, R for ${extra.size() + 1} packages -> ${apk}")
}
project.addCompileSourceRoot(genDir.path)

// ---- 5: Robolectric's build-system API (what AGP would generate)
def cfg = new Properties()
cfg.setProperty('android_merged_manifest', manifest.absolutePath)
cfg.setProperty('android_resource_apk', apk.absolutePath)
cfg.setProperty('android_merged_assets', new File(work, 'assets').absolutePath)
cfg.setProperty('android_custom_package', appPackage)
def cfgFile = new File(testOut, 'com/android/tools/test_config.properties')
cfgFile.parentFile.mkdirs()
cfgFile.withWriter('UTF-8') { cfg.store(it, 'generated by build/android-res.groovy') }
