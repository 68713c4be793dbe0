#!/usr/bin/env bash
# 安装（缺少时）并启动MariaDB，创建数据库security及其用户，加载表结构与初始数据
set -e
cd "$(dirname "$0")/.."
if ! command -v mariadbd >/dev/null && [ ! -x /usr/sbin/mariadbd ]; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
fi
mariadb -e 'select 1' >/dev/null 2>&1 || service mariadb start >/dev/null
mariadb -e "CREATE DATABASE IF NOT EXISTS security DEFAULT CHARSET utf8mb4;
	CREATE USER IF NOT EXISTS 'security'@'localhost' IDENTIFIED BY 'security';
	GRANT ALL ON security.* TO 'security'@'localhost';"
mariadb security < src/main/resources/sql/security.sql
echo "MariaDB: database security loaded"
