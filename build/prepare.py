#!/usr/bin/env python3
"""Build step run by Maven (antrun, generate-sources), from the project's root.

1. The AARs that maven-dependency-plugin copied to target/aars: their classes.jar is extracted
   into target/classes (Maven puts no AAR on a class path), their res/ folders are kept for aapt.
2. The sources in the build: src/main/java and stubs/ less the entries of build/out-of-build.txt,
   copied to target/build-src, which both compilers read (kotlin-maven-plugin, then javac).
3. R: Debian's aapt writes R.java for every package that the code takes R from (less the packages
   that hold an R.java of their own) and for each AAR's package, from src/main/res and the AARs'
   res, into target/generated-sources/r; and the resource APK that Robolectric reads, named by
   com/android/tools/test_config.properties on the test class path.
`python3 build/prepare.py --aars` does step 1 alone.
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
SRC = 'src/main/java'
STUBS = 'stubs'
BUILD_SRC = os.path.join(T, 'build-src')
R_SRC = os.path.join(T, 'generated-sources', 'r')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = 'src/main/AndroidManifest.xml'
RES = 'src/main/res'
ASSETS = 'src/main/assets'


def out_of_build():
    """Entries of build/out-of-build.txt: `path  # reason`; a path ending in / is a folder."""
    files, folders = set(), []
    for line in open('build/out-of-build.txt', encoding='utf-8'):
        path = line.split('#', 1)[0].strip()
        if not path:
            continue
        (folders.append(path) if path.endswith('/') else files.add(path))
    return files, tuple(folders)


def copy_sources():
    """src/main/java and stubs/ less the out-of-build entries, to target/build-src."""
    files, folders = out_of_build()
    piece = re.compile(r'\.\d+\.(java|kt)$')
    wanted = {}
    for root in (SRC, STUBS):
        for p in glob.glob(f'{root}/**/*', recursive=True):
            if not p.endswith(('.java', '.kt')) or piece.search(p):
                continue
            rel = os.path.relpath(p, root)
            if p in files or rel in files or p.startswith(folders) or rel.startswith(folders):
                continue
            wanted[rel] = p
    for dirpath, _, names in os.walk(BUILD_SRC):
        for n in names:
            rel = os.path.relpath(os.path.join(dirpath, n), BUILD_SRC)
            if rel not in wanted:
                os.remove(os.path.join(dirpath, n))
    for rel, src in wanted.items():
        dst = os.path.join(BUILD_SRC, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(src) and os.path.getsize(dst) == os.path.getsize(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
    print(f'prepare: {len(wanted)} source files in the build')


def sanitize(path):
    """aapt2's forms that Debian's aapt (v1) does not read: <id name=".."/>, formats given
    again to android: attributes, and layouts naming an id (@id/..) before it is declared."""
    text = open(path, encoding='utf-8').read()
    new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
    new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
    new = new.replace('="@id/', '="@+id/')
    if new != text:
        open(path, 'w', encoding='utf-8').write(new)


def extract_aars():
    res_dirs, packages = [], []
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(T, 'aar', name)
        stamp = os.path.join(dest, '.done')
        if not os.path.exists(stamp):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar'))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith('.class') and not member.startswith('META-INF/'):
                                z.extract(member, classes)
            for values in glob.glob(os.path.join(dest, 'res', 'values*', '*.xml')) + \
                    glob.glob(os.path.join(dest, 'res', 'layout*', '*.xml')):
                sanitize(values)
            open(stamp, 'w').close()
        if os.path.isdir(os.path.join(dest, 'res')) and os.listdir(os.path.join(dest, 'res')):
            res_dirs.append(os.path.join(dest, 'res'))
        m = re.search(r'package="([\w.]+)"', open(os.path.join(dest, 'AndroidManifest.xml')).read())
        if m and os.path.exists(os.path.join(dest, 'R.txt')) and os.path.getsize(os.path.join(dest, 'R.txt')):
            packages.append(m.group(1))
    return res_dirs, packages


def r_packages():
    """Packages whose R the code names: imported, or used unqualified in the file's own package."""
    own = {os.path.dirname(os.path.relpath(p, SRC)).replace('/', '.')
           for p in glob.glob(f'{SRC}/**/R.java', recursive=True)}
    found = set()
    imp = re.compile(r'^import\s+([\w.]+)\.R(?:\.\w+)?\s*;?\s*$', re.M)
    pkg = re.compile(r'^\s*package\s+([\w.]+)', re.M)
    use = re.compile(r'(?<![\w.])R\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr|anim|array|mipmap|raw|xml|bool|integer|plurals|font|animator|menu)\.')
    for p in glob.glob(f'{SRC}/**/*.java', recursive=True) + glob.glob(f'{SRC}/**/*.kt', recursive=True):
        text = open(p, encoding='utf-8', errors='replace').read()
        names = imp.findall(text)
        found.update(names)
        if not names and use.search(text):
            m = pkg.search(text)
            if m:
                found.add(m.group(1))
        for q in re.findall(r'(?<![\w.])((?:[a-z]\w*\.)+)R\.(?:id|layout|string|drawable|color|dimen|style|styleable|attr)\.', text):
            found.add(q.rstrip('.'))
    return sorted(p for p in found - own if p and p != 'android')


def aapt(res_dirs, lib_packages):
    if not shutil.which('aapt') or not os.path.exists(FRAMEWORK):
        sys.exit('prepare: aapt and Debian\'s framework-res.apk are needed (apt-get install aapt android-framework-res)')
    app_package = re.search(r'package="([\w.]+)"', open(MANIFEST).read()).group(1)
    extra = [p for p in sorted(set(r_packages() + lib_packages)) if p != app_package]
    inputs = [MANIFEST, 'build/prepare.py'] + [f for d in (RES, ASSETS) for f in glob.glob(f'{d}/**/*', recursive=True) if os.path.isfile(f)]
    key = hashlib.sha1(('\n'.join(extra + res_dirs + sorted(inputs)) + ''.join(
        str(os.path.getmtime(f)) for f in sorted(inputs))).encode()).hexdigest()
    stamp = os.path.join(T, 'aapt.key')
    if not (os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(R_SRC)):
        run_aapt(extra, res_dirs, stamp, key)
    apk = os.path.join(T, 'resources.apk')
    merged = os.path.join(T, 'AndroidManifest.xml')
    shutil.copy(MANIFEST, merged)
    props = os.path.join(T, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    open(props, 'w').write(f'android_merged_manifest={merged}\nandroid_resource_apk={apk}\n'
                           f'android_custom_package={app_package}\n')


def run_aapt(extra, res_dirs, stamp, key):
    apk = os.path.join(T, 'resources.apk')
    shutil.rmtree(R_SRC, ignore_errors=True)
    os.makedirs(R_SRC)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', R_SRC,
           '-M', MANIFEST, '-I', FRAMEWORK, '-F', apk, '--min-sdk-version', '21', '--target-sdk-version', '29',
           '--extra-packages', ':'.join(extra)]
    for d in [RES] + res_dirs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.exit('prepare: aapt failed\n' + r.stdout[-6000:] + r.stderr[-6000:])
    open(stamp, 'w').write(key)
    print(f'prepare: R for {len(extra) + 1} packages')


def native_stand_ins():
    # the native engine libraries that the code loads by name: one empty library (stubs/native)
    # under each name, and Agora's RTC engine with the native methods that the program reaches,
    # and the device guard's id helper, which the tests and the start find through LD_LIBRARY_PATH (pom.xml)
    out = os.path.join(T, 'native')
    os.makedirs(out, exist_ok=True)
    jni = os.path.join(os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac')))), 'include')
    for name, c in (('aim', 'stand-in'), ('gaea', 'stand-in'), ('agora-core', 'stand-in'), ('agora-ffmpeg', 'stand-in'),
                    ('agora-fdkaac', 'stand-in'), ('agora-soundtouch', 'stand-in'), ('agora-rtc-sdk', 'agora-stand-in'),
                    ('emm', 'emm-stand-in')):
        lib = os.path.join(out, f'lib{name}.so')
        if not os.path.exists(lib):
            subprocess.run(['gcc', '-shared', '-fPIC', '-I', jni, '-I', os.path.join(jni, 'linux'), '-o', lib,
                            os.path.join(ROOT, f'stubs/native/{c}.c')], check=True)


if __name__ == '__main__':
    os.makedirs(T, exist_ok=True)
    res_dirs, lib_packages = extract_aars()
    if '--aars' in sys.argv:   # only the AARs' classes and res
        sys.exit(0)
    copy_sources()
    aapt(res_dirs, lib_packages)
    native_stand_ins()
