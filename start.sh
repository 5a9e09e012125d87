#!/bin/sh
# Starts the stand-in game (net.minecraft.client.main.Main) with Death Engine loaded as Forge would load it:
# the Java agent applies the mod's mixins. Console lines typed here go to the server; "stop" ends the game.
# Usage: ./start.sh [--gameDir DIR]   (default game directory: ./run)
set -e
cd "$(dirname "$0")"
if ! build=$(mvn -B -q -DskipTests process-classes </dev/null 2>&1); then
    printf '%s\n' "$build" >&2
    exit 1
fi
case " $* " in
    *" --gameDir "*) ;;
    *) set -- --gameDir run "$@" ;;
esac
exec java -javaagent:target/renlavo-1.1.0-agent.jar \
    -cp "target/classes:$(cat target/runtime-classpath.txt)" \
    net.minecraft.client.main.Main "$@"
