"""Builds the app's resources with aapt, each pinned to the value the committed R gives it.

Run by the build before compiling: python3 tools/resources.py <target dir>
1. unpacks the PullToRefresh apklib that maven-dependency-plugin copied;
2. runs aapt once to learn what src/main/res (and the library's res) defines;
3. writes a public.xml with R's value for each of those resources (and an <item type="id"> for each id);
4. runs aapt again to make target/app.ap_ and the library's R (com.handmark.pulltorefresh.library);
5. fails if a resource that R names has another value in the .ap_.
"""
import os
import re
import shutil
import subprocess
import sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1])
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MANIFEST = os.path.join(BASE, 'src/main/AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src/main/res')
R_JAVA = os.path.join(BASE, 'src/main/java/com/pelrevia/yeniu/R.java')
PTR = os.path.join(TARGET, 'pulltorefresh')
PTR_PACKAGE = 'com.handmark.pulltorefresh.library'
TYPE_BYTES = {'attr': 0x01, 'drawable': 0x02, 'layout': 0x03, 'anim': 0x04, 'xml': 0x05, 'id': 0x06,
              'dimen': 0x07, 'string': 0x08, 'color': 0x09, 'array': 0x0a, 'style': 0x0b, 'menu': 0x0c}


def committed_r():
    """(type, name) -> value of every int constant in R.java."""
    values = {}
    kind = None
    for line in open(R_JAVA, encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            values[(kind, m.group(1))] = int(m.group(2), 0)
    return values


def symbols(path):
    """(type, name) -> value from aapt's R.txt."""
    values = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split()
        if parts[0] == 'int' and parts[1] != 'styleable':
            values[(parts[1], parts[2])] = int(parts[3], 0)
    return values


def aapt(res_dirs, out, *extra):
    os.makedirs(out, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST, '-I', FRAMEWORK,
           '-J', out, '--output-text-symbols', out]
    for d in res_dirs:
        cmd += ['-S', d]
    subprocess.check_call(cmd + list(extra))
    return symbols(os.path.join(out, 'R.txt'))


def main():
    if not os.path.isdir(os.path.join(PTR, 'res')):
        subprocess.check_call(['jar', 'xf', 'library.apklib'], cwd=PTR)
    r_values = committed_r()
    work = os.path.join(TARGET, 'aapt')
    shutil.rmtree(work, ignore_errors=True)
    defined = aapt([APP_RES, os.path.join(PTR, 'res')], os.path.join(work, 'probe'))

    res = os.path.join(work, 'res')
    shutil.copytree(APP_RES, res)
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for (kind, name) in sorted(defined):
        value = r_values.get((kind, name))
        if value is None:
            continue
        if value >> 16 != 0x7f00 | TYPE_BYTES[kind]:
            sys.exit('R gives %s/%s the value 0x%08x of another type' % (kind, name, value))
        if kind == 'id':
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, value))
    lines.append('</resources>')
    with open(os.path.join(res, 'values', 'public_r.xml'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')

    built = aapt([res, os.path.join(PTR, 'res')], os.path.join(work, 'r'),
                 '--extra-packages', PTR_PACKAGE, '-F', os.path.join(TARGET, 'app.ap_'))
    wrong = ['%s/%s: 0x%08x, R says 0x%08x' % (k, n, v, r_values[(k, n)])
             for (k, n), v in sorted(built.items()) if (k, n) in r_values and r_values[(k, n)] != v]
    if wrong:
        sys.exit('aapt gave resources other values than R:\n' + '\n'.join(wrong))

    library_r = os.path.join(*PTR_PACKAGE.split('.'), 'R.java')
    out = os.path.join(TARGET, 'generated-sources', 'r', os.path.dirname(library_r))
    os.makedirs(out, exist_ok=True)
    shutil.copy(os.path.join(work, 'r', library_r), out)


if __name__ == '__main__':
    main()
