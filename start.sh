#!/usr/bin/env bash
# The start: the app under Robolectric with the stand-ins, asking each question given (start/Start.kt).
cd "$(dirname "$0")"
exec mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dquestions="$(printf '%s\n' "$@")"
