@echo off
rem Opens the monitor configurator's help page with the desktop's opener. The argument is the
rem help folder (MainDialog passes it); without one the default folder is used.
set dir=%~1
if "%dir%"=="" set dir=docs\MegaMonitor
start "" "%dir%\index.html"
