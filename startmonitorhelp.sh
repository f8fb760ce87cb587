#!/bin/sh
# Opens the monitor configurator's help page with the desktop's opener. The argument is the help
# folder (MainDialog passes it); without one the default folder is used.
exec xdg-open "${1:-docs/MegaMonitor}/index.html"
