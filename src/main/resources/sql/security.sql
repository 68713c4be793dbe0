-- Security 数据库结构及初始数据（MariaDB），每次加载都会重建各表
DROP TABLE IF EXISTS sys_org_info, aptitude, sys_user, sys_org, sys_role, sys_user_role, saas_position, sys_audit, sys_dic;

CREATE TABLE sys_org_info (
	sysOrgInfoId BIGINT NOT NULL PRIMARY KEY,
	name VARCHAR(200),
	state SMALLINT DEFAULT 0 COMMENT '0 新注册 1 未通过 2 已通过',
	registertime DATETIME,
	createtime DATETIME,
	address VARCHAR(200),
	postcode VARCHAR(20),
	incorporator VARCHAR(50),
	connecter VARCHAR(50),
	homephone VARCHAR(50),
	fax VARCHAR(50),
	openBank VARCHAR(100),
	openAccount VARCHAR(50),
	info TEXT,
	country VARCHAR(50),
	flaglogo VARCHAR(200),
	province VARCHAR(50),
	city VARCHAR(50),
	email VARCHAR(100),
	recommendedEnt VARCHAR(100),
	busiarea VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE aptitude (
	aptitudeId BIGINT NOT NULL PRIMARY KEY,
	sysOrgInfoId BIGINT NOT NULL,
	name VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_user (
	userId BIGINT NOT NULL PRIMARY KEY,
	account VARCHAR(100) NOT NULL UNIQUE,
	shortAccount VARCHAR(50),
	fullname VARCHAR(100),
	password VARCHAR(100),
	orgId BIGINT,
	orgSn BIGINT,
	securityLevel INT
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_org (
	orgId BIGINT NOT NULL PRIMARY KEY,
	orgName VARCHAR(200),
	orgCode VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_role (
	roleId BIGINT NOT NULL PRIMARY KEY,
	roleName VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_user_role (
	userRoleId BIGINT NOT NULL PRIMARY KEY,
	userId BIGINT NOT NULL,
	role_id BIGINT NOT NULL
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE saas_position (
	posId BIGINT NOT NULL PRIMARY KEY,
	posName VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_audit (
	auditId BIGINT NOT NULL PRIMARY KEY,
	opName VARCHAR(200),
	exeTime DATETIME,
	executorId BIGINT,
	executor VARCHAR(100),
	tenantId BIGINT,
	tenantName VARCHAR(200),
	fromIp VARCHAR(50),
	requestURI VARCHAR(500),
	reqParams TEXT,
	resultState VARCHAR(10)
) DEFAULT CHARSET=utf8mb4;

CREATE TABLE sys_dic (
	dicId BIGINT NOT NULL PRIMARY KEY,
	parentId BIGINT,
	itemKey VARCHAR(50),
	itemName VARCHAR(100),
	itemValue VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

-- 平台企业430000及其管理员system
INSERT INTO sys_org_info(sysOrgInfoId, name, state, registertime, createtime, country, province, city)
	VALUES (430000, '云平台', 2, '2016-01-01 00:00:00', '2016-01-01 00:00:00', '中国', '贵州省', '贵阳市');
INSERT INTO sys_org(orgId, orgName, orgCode) VALUES (430000, '云平台', '430000');
INSERT INTO sys_user(userId, account, shortAccount, fullname, password, orgId, orgSn, securityLevel)
	VALUES (1, 'system', 'system', '系统管理员', 'system', 430000, 430000, 52);
INSERT INTO sys_role(roleId, roleName) VALUES (1, '企业系统管理员'), (2, '企业审计管理员'), (3, '平台系统管理员'), (4, '平台审计管理员');
INSERT INTO sys_user_role(userRoleId, userId, role_id) VALUES (1, 1, 3);
INSERT INTO sys_dic(dicId, parentId, itemKey, itemName, itemValue) VALUES
	(1, 0, 'country', '中国', 'images/flag/cn.png'),
	(2, 0, 'province', '贵州省', '520000'),
	(3, 2, 'city', '贵阳市', '520100'),
	(4, 2, 'city', '遵义市', '520300');
