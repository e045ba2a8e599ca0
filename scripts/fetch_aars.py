#!/usr/bin/env python3
"""The AAR step. Maven can't compile against an .aar: with .mvn/aar-as-jar it asks for each AAR
library as a .jar, which the registry doesn't have. This puts each AAR's classes.jar (merged with
its libs/*.jar) into the local repository as that .jar, and an empty jar for a POM-only module
asked for as a jar. Run it from the project root before the build and after any dependency change."""
import io, os, re, subprocess, sys, tempfile, zipfile

REPO = os.environ.get("MAVEN_REPO", os.path.expanduser("~/.m2/repository"))
MISSING = re.compile(r"([\w.-]+):([\w.-]+):jar:([\w.-]+)")


def path(g, a, v, ext):
    return os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.{ext}")


def packaging(g, a, v):
    try:
        m = re.search(r"<packaging>\s*([\w-]+)\s*</packaging>", open(path(g, a, v, "pom")).read())
    except OSError:
        return None
    return m.group(1) if m else "jar"


def missing():
    run = subprocess.run(["mvn", "-B", "dependency:resolve", "-DincludeScope=test"],
                         capture_output=True, text=True)
    if run.returncode == 0:
        return set()
    errors = "\n".join(l for l in run.stdout.splitlines() if "ERROR" in l)
    found = {m for m in MISSING.findall(errors) if m[0] != "kz.meltetra"}
    if not found:
        sys.exit("dependency:resolve failed for another reason:\n" + errors)
    return found


def fetch_aars(coords):
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        "<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        "</exclusion></exclusions></dependency>" for g, a, v in coords)
    with tempfile.TemporaryDirectory() as tmp:  # outside the project: no aar-as-jar extension here
        with open(os.path.join(tmp, "pom.xml"), "w") as f:
            f.write("<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId>"
                    f"<artifactId>aars</artifactId><version>1</version><dependencies>{deps}"
                    "</dependencies></project>")
        subprocess.run(["mvn", "-B", "-q", "dependency:resolve"], cwd=tmp, check=True)


def to_jar(g, a, v):
    out = io.BytesIO()
    seen = set()
    with zipfile.ZipFile(out, "w", zipfile.ZIP_DEFLATED) as jar:
        if packaging(g, a, v) == "aar":
            with zipfile.ZipFile(path(g, a, v, "aar")) as aar:
                inner = [n for n in aar.namelist()
                         if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar"))]
                for n in inner:
                    with zipfile.ZipFile(io.BytesIO(aar.read(n))) as part:
                        for e in part.infolist():
                            if e.filename not in seen and not e.is_dir():
                                seen.add(e.filename)
                                jar.writestr(e, part.read(e))
    with open(path(g, a, v, "jar"), "wb") as f:
        f.write(out.getvalue())


def main():
    for _ in range(8):
        coords = missing()
        if not coords:
            print("fetch_aars: every dependency resolves")
            return
        print("fetch_aars: making jars for", len(coords), "artifacts")
        aars = [c for c in coords if packaging(*c) == "aar"]
        unknown = [c for c in coords if packaging(*c) not in ("aar", "pom")]
        if unknown:
            sys.exit(f"fetch_aars: not an AAR nor POM-only, and missing: {unknown}")
        while aars:  # one version of each library a batch: Maven keeps one version of a name
            batch = list({(g, a): (g, a, v) for g, a, v in aars}.values())
            fetch_aars(batch)
            aars = [c for c in aars if c not in batch]
        for c in coords:
            to_jar(*c)
    sys.exit("fetch_aars: still missing after several rounds")


if __name__ == "__main__":
    main()
