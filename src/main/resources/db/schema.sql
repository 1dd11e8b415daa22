CREATE TABLE settings (
    section VARCHAR(64) NOT NULL,
    name VARCHAR(128) NOT NULL,
    val VARCHAR(1024),
    PRIMARY KEY (section, name)
);

CREATE TABLE event_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created TIMESTAMP NOT NULL,
    operator_code VARCHAR(32),
    event VARCHAR(64) NOT NULL,
    details VARCHAR(1024)
);

CREATE TABLE operators (
    id BIGINT PRIMARY KEY,
    code VARCHAR(32) NOT NULL UNIQUE,
    password VARCHAR(64) NOT NULL,
    card_code VARCHAR(64) UNIQUE,
    first_name VARCHAR(64) NOT NULL,
    last_name VARCHAR(64) NOT NULL,
    language VARCHAR(2) DEFAULT 'PL' NOT NULL,
    access_level INT NOT NULL
);

CREATE TABLE branches (
    id BIGINT PRIMARY KEY,
    code VARCHAR(32) NOT NULL,
    name VARCHAR(128) NOT NULL
);
