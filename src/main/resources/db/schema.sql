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

CREATE TABLE vat_rates (
    id BIGINT PRIMARY KEY,
    name VARCHAR(16) NOT NULL,
    rate DECIMAL(5, 2) NOT NULL
);

CREATE TABLE units (
    id BIGINT PRIMARY KEY,
    name VARCHAR(16) NOT NULL
);

CREATE TABLE product_groups (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64) NOT NULL
);

CREATE TABLE products (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    indeks VARCHAR(32) NOT NULL,
    name VARCHAR(128) NOT NULL,
    abbrev_name VARCHAR(40) NOT NULL,
    price1 DECIMAL(12, 2) NOT NULL,
    price2 DECIMAL(12, 2),
    price3 DECIMAL(12, 2),
    price4 DECIMAL(12, 2),
    vat_rate_id BIGINT NOT NULL REFERENCES vat_rates (id),
    unit_id BIGINT NOT NULL REFERENCES units (id),
    group_id BIGINT NOT NULL REFERENCES product_groups (id),
    stock DECIMAL(12, 3) DEFAULT 0 NOT NULL,
    description1 VARCHAR(128),
    description2 VARCHAR(128),
    description3 VARCHAR(128),
    description4 VARCHAR(128),
    status INT DEFAULT 0 NOT NULL,
    read_only BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE TABLE barcodes (
    product_id BIGINT NOT NULL REFERENCES products (id) ON DELETE CASCADE,
    seq INT NOT NULL,
    code VARCHAR(32) NOT NULL UNIQUE,
    PRIMARY KEY (product_id, seq)
);

CREATE TABLE category_kinds (
    id BIGINT PRIMARY KEY,
    name VARCHAR(64) NOT NULL
);

CREATE TABLE categories (
    id BIGINT PRIMARY KEY,
    kind_id BIGINT NOT NULL REFERENCES category_kinds (id),
    label VARCHAR(64) NOT NULL
);

CREATE TABLE product_categories (
    product_id BIGINT NOT NULL REFERENCES products (id) ON DELETE CASCADE,
    category_id BIGINT NOT NULL REFERENCES categories (id),
    PRIMARY KEY (product_id, category_id)
);

CREATE TABLE customers (
    id BIGINT PRIMARY KEY,
    code VARCHAR(32) NOT NULL UNIQUE,
    name VARCHAR(128) NOT NULL,
    card_code VARCHAR(64) UNIQUE
);

CREATE TABLE product_links (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    product_id BIGINT NOT NULL REFERENCES products (id) ON DELETE CASCADE,
    name VARCHAR(64) NOT NULL
);

CREATE TABLE product_link_lots (
    link_id BIGINT NOT NULL REFERENCES product_links (id) ON DELETE CASCADE,
    seq INT NOT NULL,
    linked_product_id BIGINT NOT NULL REFERENCES products (id),
    PRIMARY KEY (link_id, seq)
);
-- Sesje operatorów i zmiany kasjerów
CREATE TABLE shifts (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    operator_id BIGINT NOT NULL REFERENCES operators (id),
    shift_position INT NOT NULL,
    shift_status INT NOT NULL,
    opened TIMESTAMP NOT NULL,
    closed TIMESTAMP,
    cash_in DECIMAL(12, 2) DEFAULT 0 NOT NULL,
    cash_out DECIMAL(12, 2) DEFAULT 0 NOT NULL
);

CREATE TABLE operator_sets (
    device_id VARCHAR(32) NOT NULL,
    kind VARCHAR(16) NOT NULL,
    name VARCHAR(64) NOT NULL,
    PRIMARY KEY (device_id, kind, name)
);

CREATE TABLE delivery_bills (
    id BIGINT PRIMARY KEY,
    bill_date DATE NOT NULL,
    realized BOOLEAN DEFAULT FALSE NOT NULL
);

CREATE SEQUENCE session_token START WITH 1;

CREATE TABLE code_formats (
    id BIGINT PRIMARY KEY,
    kind VARCHAR(8) NOT NULL,
    prefix VARCHAR(16) NOT NULL,
    formatted BOOLEAN NOT NULL,
    code_length INT,
    part_start INT,
    part_length INT
);

CREATE TABLE inventory_documents (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    created TIMESTAMP NOT NULL,
    file_name VARCHAR(255) NOT NULL
);

CREATE TABLE inventory_lines (
    document_id BIGINT NOT NULL REFERENCES inventory_documents (id) ON DELETE CASCADE,
    seq INT NOT NULL,
    barcode VARCHAR(64) NOT NULL,
    quantity DECIMAL(12, 3) NOT NULL,
    price DECIMAL(12, 2),
    PRIMARY KEY (document_id, seq)
);
