#!/usr/bin/env bash
# Starts the test databases, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
bash scripts/databases.sh
mvn -B test
