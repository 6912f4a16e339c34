#!/usr/bin/env bash
# Recomputes pom.xml's list of left-out first-commit sources (the compiler plugin's <excludes>):
# compiles src/main/java with stubs/src/main/java and the generated R as Maven does (no sourcepath),
# leaves out every file with an error, repeats until the rest compiles, and writes the list.
# Run from the project root after `mvn -q initialize && bash build/android-res.sh`.
set -u
T=$(mktemp -d)
mvn -q dependency:build-classpath -Dmdep.outputFile=$T/cp -Dmdep.includeScope=compile >/dev/null
CP=target/classes:$(tr ':' '\n' < $T/cp | grep -v '\.aar$' | paste -sd:)
find src/main/java -name '*.java' | sort > $T/all
: > $T/exc
for i in $(seq 1 30); do
  grep -vxF -f $T/exc $T/all > $T/inc || cp $T/all $T/inc
  rm -rf $T/cls; mkdir -p $T/cls
  javac -nowarn -encoding UTF-8 -proc:none -Xmaxerrs 100000 -d $T/cls -cp "$CP" \
    $(find target/generated-sources/r stubs/src/main/java -name '*.java') @$T/inc > $T/out 2>&1
  n=$(grep -o '^src/main/java/[^:]*\.java' $T/out | sort -u | tee -a $T/exc | wc -l)
  [ "$n" = 0 ] && break
done
python3 - "$T/exc" <<'PY'
import re, sys
exc = sorted({l.strip()[len('src/main/java/'):] for l in open(sys.argv[1]) if l.strip()})
s = open('pom.xml').read()
body = ''.join(f'            <exclude>{e}</exclude>\n' for e in exc)
s = re.sub(r'<excludes>\n.*?          </excludes>', '<excludes>\n' + body + '          </excludes>', s, flags=re.S)
open('pom.xml', 'w').write(s)
print(len(exc), 'files left out'); print('\n'.join(exc))
PY
rm -rf $T
