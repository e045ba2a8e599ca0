#!/usr/bin/env python3
"""Pins each library of the dependency graph to the highest version asked for anywhere in it (androidx
expects that; Maven takes the nearest), between the pins markers of pom.xml's dependencyManagement.
Run from the project root after a dependency change, then scripts/fetch_aars.py."""
import os, re, subprocess, sys, tempfile

POM = "pom.xml"
COORD = r"([\w.-]+):([\w.-]+):(jar|aar|pom):([\w.\[\],-]+)"


def key(version):
    parts = re.findall(r"\d+|[a-z]+", version.lower())
    # a release sorts above its alphas, betas and rcs
    return [(1, int(p)) if p.isdigit() else (0, p) for p in parts] + [(0.5, "")]


def tree():
    out = tempfile.mktemp()
    run = subprocess.run(["mvn", "-B", "dependency:tree", "-Dverbose", f"-DoutputFile={out}"],
                         capture_output=True, text=True)
    if run.returncode and ("could not be resolved" in run.stdout or "was not found" in run.stdout):
        subprocess.run([sys.executable, "scripts/fetch_aars.py"], check=True)
        return tree()
    if run.returncode:
        conflict = re.search(r"Could not resolve version conflict among \[(.*)\]", run.stdout)
        if not conflict:
            sys.exit("pin_versions: dependency:tree failed:\n" + run.stdout[-3000:])
        return None, [p.split(" -> ")[-1] for p in conflict.group(1).split(", ") if " -> " in p]
    text = open(out).read()
    os.remove(out)
    return text, []


def wanted():
    text, conflict = tree()
    asked, chosen, types = {}, {}, {}
    for line in (text.splitlines() if text else conflict):
        m = re.search(COORD, line)
        if not m:
            continue
        g, a, t, v = m.groups()
        v = v.strip("[]").split(",")[-1]
        asked.setdefault((g, a), set()).add(v)
        types.setdefault((g, a), set()).add(t)
        managed = re.search(r"version managed from ([\w.-]+)", line)
        if managed:
            asked[(g, a)].add(managed.group(1))
        lost = re.search(r"omitted for conflict with ([\w.-]+)", line)
        if lost:
            chosen[(g, a)] = lost.group(1)
        elif text and not re.sub(r"^[|+\\\- ]*", "", line).startswith("("):
            chosen.setdefault((g, a), v)
    pins = {}
    for ga, versions in asked.items():
        top = max(versions, key=key)
        if chosen.get(ga) != top:
            pins[ga] = (top, types[ga])
    return pins


def main():
    for _ in range(30):
        pins = wanted()
        pom = open(POM).read()
        block = re.search(r"( *)<!-- pins:begin -->\n(.*?)\1<!-- pins:end -->", pom, re.S)
        indent, current = block.group(1), block.group(2)
        fixed = re.findall(r"<groupId>([\w.-]+)</groupId><artifactId>([\w.-]+)</artifactId>",
                           pom[:block.start(2)][pom.index("<dependencyManagement>"):])
        new, names = [], []
        for (g, a), (v, types) in sorted(pins.items()):
            if (g, a) in fixed:  # pinned by hand above the block
                continue
            names.append(f"{g}:{a}:{v}")
            for t in sorted(types & {"jar", "aar"}) or ["jar"]:
                line = f"{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>" \
                       + ("<type>aar</type>" if t == "aar" else "") + "</dependency>\n"
                pattern = f"<groupId>{g}</groupId><artifactId>{a}</artifactId><version>[^<]*</version>" \
                          + ("<type>aar</type>" if t == "aar" else "") + "</dependency>"
                current = re.sub(f"{indent}<dependency>{pattern}\n", "", current)
                new.append(line)
        if not new:
            print("pin_versions: every library takes the highest version asked for")
            return
        lines = sorted(set(current.splitlines(keepends=True)) | set(new))
        pom = pom[:block.start(2)] + "".join(lines) + pom[block.end(2):]
        open(POM, "w").write(pom)
        print("pin_versions: pinned", ", ".join(names))
    sys.exit("pin_versions: still changing after many rounds")


if __name__ == "__main__":
    main()
