#!/usr/bin/env bash
# 介護スケジュールの起動：ビルドし、作業フォルダ（このフォルダ）を用意して renlanex.Kaigomenu を起動する。
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests package
mkdir -p folderDB folderSAVE folderPDF folderEXCEL folderLOG folderCSV fonts
# PDFのフォント（代わりにDebianの fonts-ipafont-gothic の IPAゴシック）
[ -f fonts/NotoSansMonoCJKjp-VF.ttf ] || cp /usr/share/fonts/opentype/ipafont-gothic/ipag.ttf fonts/NotoSansMonoCJKjp-VF.ttf
# データベースがなければ schema.sql から作る
[ -f folderDB/careschedule.sqlite ] || sqlite3 folderDB/careschedule.sqlite < src/main/resources/schema.sql
exec java -jar target/kaigo.jar
