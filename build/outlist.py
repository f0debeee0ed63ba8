#!/usr/bin/env python3
"""Writes build/out-of-build.txt anew: the files of src/main/java and stubs/ that don't compile
against what is in the build, each with the first error that keeps it out.

Run from the project's root after one `mvn compile` (it reads the class path from Maven and the
AARs' classes from target/aar). It compiles every candidate with kotlinc (Kotlin reads the Java
sources) and javac, takes out the files with errors, and goes again until what is left compiles.
Entries below the line `# kept out by hand` in the list stay as they are, and stay out.
  python3 build/outlist.py [--rounds N] [--resume]
--resume starts from the list as it stands (its entries stay out), e.g. after a run that used up its rounds.
"""
import glob, os, re, subprocess, sys, tempfile

LIST = 'build/out-of-build.txt'
HAND = '# kept out by hand'
SRC = 'src/main/java'
WORK = 'target/outlist'
piece = re.compile(r'\.\d+\.(java|kt)$')


def sh(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def class_path():
    r = sh(['mvn', '-q', '-o', 'dependency:build-classpath', '-Dmdep.includeScope=compile',
            f'-Dmdep.outputFile={WORK}/cp.txt'])
    if r.returncode != 0:
        sys.exit('run mvn compile once first\n' + r.stdout[-2000:])
    cp = [p for p in open(f'{WORK}/cp.txt').read().strip().split(':') if p and not p.endswith('.aar')]
    return cp + sorted(glob.glob('target/aar/*/classes.jar')) + sorted(glob.glob('target/aar/*/libs/*.jar'))


def kotlin_compiler():
    jars = sorted(glob.glob(os.path.expanduser('~/.m2/repository/org/jetbrains/kotlin/kotlin-compiler-embeddable/*/*.jar')))
    ver = re.search(r'<kotlin.version>([^<]+)<', open('pom.xml').read()).group(1)
    with tempfile.TemporaryDirectory() as d:
        open(f'{d}/pom.xml', 'w').write(f'''<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>x</groupId><artifactId>kc</artifactId><version>1</version><dependencies><dependency>
<groupId>org.jetbrains.kotlin</groupId><artifactId>kotlin-compiler-embeddable</artifactId><version>{ver}</version>
</dependency></dependencies></project>''')
        r = sh(['mvn', '-q', 'dependency:build-classpath', f'-Dmdep.outputFile={d}/cp.txt'], cwd=d)
        if r.returncode != 0:
            sys.exit('no Kotlin compiler: ' + r.stdout[-2000:])
        return open(f'{d}/cp.txt').read().strip()


def first_lines(path):
    keep = []
    if os.path.exists(path):
        lines = open(path, encoding='utf-8').read().split('\n')
        if HAND in lines:
            keep = lines[lines.index(HAND) + 1:]
    return [l for l in keep if l.strip()]


def main():
    os.makedirs(WORK, exist_ok=True)
    rounds = int(sys.argv[sys.argv.index('--rounds') + 1]) if '--rounds' in sys.argv else 30
    hand = first_lines(LIST)
    hand_paths = {l.split('#', 1)[0].strip() for l in hand}
    hand_dirs = tuple(p for p in hand_paths if p.endswith('/'))
    cands = sorted(p for p in glob.glob(f'{SRC}/**/*', recursive=True) + glob.glob('stubs/**/*', recursive=True)
                   if p.endswith(('.java', '.kt')) and not piece.search(p)
                   and p not in hand_paths and not p.startswith(hand_dirs))
    extra_java = glob.glob('target/generated-sources/r/**/*.java', recursive=True)
    extra_kt = []
    cp = class_path()
    kcp = kotlin_compiler()
    reason = {}
    live = set(cands)
    if '--resume' in sys.argv:   # start from the list as it stands: its entries stay out
        for l in open(LIST, encoding='utf-8').read().split(HAND)[0].splitlines():
            if not l.startswith('#') and '#' in l:
                f, _, msg = l.partition('#')
                if f.strip() in live:
                    live.discard(f.strip())
                    reason[f.strip()] = msg.strip().replace('does not compile yet: ', '', 1)
    retries = 0
    for n in range(rounds):
        kt = sorted(p for p in live if p.endswith('.kt'))
        java = sorted(p for p in live if p.endswith('.java'))
        bad = {}
        kout = f'{WORK}/kotlin'
        sh(['rm', '-rf', kout, f'{WORK}/java'])
        os.makedirs(kout)
        r = subprocess.CompletedProcess([], 0, '', '')
        if kt:
            open(f'{WORK}/k.args', 'w').write('\n'.join(['-cp', ':'.join(cp), '-d', kout, '-jvm-target', '17', '-nowarn',
                                                         '-no-stdlib', '-no-reflect', '-Xskip-prerelease-check',
                                                         '-Xnullability-annotations=@android.annotation:warn',
                                                         '-Xnullability-annotations=@io.reactivex.annotations:warn']
                                                        + kt + extra_kt + java + extra_java))
            r = sh(['java', '-Xmx8g', '-Xss8m', '-cp', kcp, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', f'@{WORK}/k.args'])
            for line in (r.stdout + r.stderr).splitlines():
                m = re.match(r'(?:e: )?(?:file://)?(\S+?\.kt):(\d+):\d+:? error: (.*)', line)
                if m:
                    f = os.path.relpath(m.group(1))
                    if f in live:
                        bad.setdefault(f, m.group(3))
        if not bad:
            open(f'{WORK}/j.args', 'w').write('\n'.join(java + extra_java))
            lombok = [c for c in cp if '/lombok-' in c]
            proc = ['-processorpath', lombok[0]] if lombok else ['-proc:none']
            r = sh(['javac', '-J-Xmx8g', '-J-Xss8m'] + proc + ['-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '10000000',
                    '-XDshould-stop.ifError=FLOW', '-d', f'{WORK}/java', '-cp', ':'.join(cp + [kout]), f'@{WORK}/j.args'])
            open(f'{WORK}/javac.log', 'w').write(r.stdout + r.stderr)
            lines = (r.stdout + r.stderr).splitlines()
            for i, line in enumerate(lines):
                m = re.match(r'(\S+\.java):(\d+): error: (.*)', line)
                if m:
                    f = os.path.relpath(m.group(1))
                    sym = [l.strip() for l in lines[i + 1:i + 5] if l.strip().startswith('symbol:')]
                    if f in live:
                        bad.setdefault(f, m.group(3) + (' (' + ' '.join(sym[0].split()[1:]) + ')' if sym else ''))
                    elif f not in cands:
                        print('error outside src/main/java:', line)
        if r.returncode < 0 and not bad and retries < 3:   # killed (out of memory): the same round again
            retries += 1
            print(f'round {n + 1}: the compiler was killed ({r.returncode}), again', flush=True)
            continue
        if r.returncode != 0 and not bad:
            out = r.stdout + r.stderr
            open(f'{WORK}/failed.log', 'w').write(out)
            for f in re.findall(r'(?:file://)?(/?[\w/.$-]+\.(?:kt|java))\b', out):
                f = os.path.relpath(f) if f.startswith('/') else f
                if f in live:
                    bad.setdefault(f, 'the compiler fails on it')
            if not bad:
                sys.exit('the compiler failed without naming a file:\n' + out[-3000:])
        print(f'round {n + 1}: {len(live)} files, {len(bad)} with errors', flush=True)
        if not bad:
            break
        for f, msg in bad.items():
            reason[f] = msg
        live -= set(bad)
    out = sorted(set(cands) - live)
    with open(LIST, 'w', encoding='utf-8') as w:
        w.write('# Files of src/main/java and stubs/ that are out of the build, read by both compilers (build/prepare.py).\n'
                '# Each: the path, then the reason. Written by build/outlist.py: they do not compile against what\n'
                '# is in the build yet (the first error is given). Files named like A.2.java are pieces of A and\n'
                '# never compile on their own.\n')
        for f in out:
            w.write(f'{f}  # does not compile yet: {reason.get(f, "waits on another file")[:160]}\n')
        w.write(HAND + '\n' + '\n'.join(hand) + ('\n' if hand else ''))
    print(f'{len(live)} files in the build, {len(out)} out')


if __name__ == '__main__':
    main()
