#!/bin/sh
# Start the label app under Robolectric (see README): the launcher activity, then each screen it opens;
# prints each view tree and saves target/screenshots/<Activity>.png.
#   ./run-app.sh [-Dapp.activity=fully.qualified.Activity] [-Dapp.click=id1,id2] [-Dapp.wait=3000]
cd "$(dirname "$0")" && exec mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false "$@"
