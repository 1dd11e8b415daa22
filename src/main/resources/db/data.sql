INSERT INTO settings (section, name, val) VALUES
    ('Store', 'Type', 'Standard'),
    ('Gastro', 'Mode', '0'),
    ('Gastro', 'FeatureDisabled', '1'),
    ('Shift', 'ContinuationMode', 'NO'),
    ('Fiscal', 'PrinterType', 'STANDARD'),
    ('Fiscal', 'Devices', ''),
    ('Fiscal', 'DiscountLinesSupported', '1'),
    ('Discount', 'AdditionalDiscountLines', '0'),
    ('_pcm', 'pcmparKoniecOkresuZamknietego', '20251231'),
    ('_mm', 'pcmparFirmaCentralaDlaMinimarketa', '1');

INSERT INTO operators (id, code, password, card_code, first_name, last_name, language, access_level) VALUES
    (1, '1', 'kasjer', 'K0001', 'Anna', 'Kowalska', 'PL', 0),
    (2, '2', 'nadzorca', 'K0002', 'Piotr', 'Nowak', 'PL', 1),
    (3, '3', 'menadzer', 'K0003', 'Ewa', 'Wiśniewska', 'PL', 2),
    (4, '9', 'serwis', 'K0009', 'Jan', 'Serwisant', 'PL', 3);

INSERT INTO branches (id, code, name) VALUES
    (1, 'C01', 'Centrala Kraków');

INSERT INTO vat_rates (id, name, rate) VALUES (1, 'A', 23.00), (2, 'B', 8.00), (3, 'C', 5.00);
INSERT INTO units (id, name) VALUES (1, 'szt'), (2, 'kg'), (3, 'l');
INSERT INTO product_groups (id, name) VALUES (1, 'Spożywcze'), (2, 'Napoje'), (3, 'Chemia');

INSERT INTO products (id, indeks, name, abbrev_name, price1, price2, vat_rate_id, unit_id, group_id, stock, description1, status, read_only) VALUES
    (1, 'P001', 'Chleb żytni 500 g', 'Chleb żytni', 5.49, 5.29, 3, 1, 1, 40, 'Piekarnia Kłos', 0, FALSE),
    (2, 'P002', 'Masło extra 200 g', 'Masło', 8.99, 8.49, 3, 1, 1, 25, 'Mleczarnia Łąka', 0, FALSE),
    (3, 'P003', 'Woda mineralna 1,5 l', 'Woda 1,5', 2.19, 1.99, 2, 3, 2, 120, 'Źródło Zdrój', 0, FALSE),
    (4, 'P004', 'Sok jabłkowy 1 l', 'Sok jabłk.', 4.79, 4.59, 2, 3, 2, 60, 'Sady Grójeckie', 0, FALSE),
    (5, 'P005', 'Płyn do naczyń 500 ml', 'Płyn naczynia', 6.99, NULL, 1, 1, 3, 30, NULL, 0, FALSE),
    (6, 'P006', 'Ser żółty (na wagę)', 'Ser żółty', 32.90, NULL, 3, 2, 1, 12.500, 'Mleczarnia Łąka', 0, FALSE),
    (7, 'P007', 'Jabłka (na wagę)', 'Jabłka', 3.99, NULL, 3, 2, 1, 80.000, 'Sady Grójeckie', 0, FALSE),
    (8, 'P008', 'Torba reklamowa', 'Torba', 0.50, NULL, 1, 1, 3, 500, NULL, 1, TRUE);
ALTER TABLE products ALTER COLUMN id RESTART WITH 100;

INSERT INTO barcodes (product_id, seq, code) VALUES
    (1, 1, '5900000000011'), (2, 1, '5900000000028'), (3, 1, '5900000000035'), (3, 2, '5900000000356'),
    (4, 1, '5900000000042'), (5, 1, '5900000000059'), (6, 1, '2000006'), (7, 1, '2000007'), (8, 1, '5900000000080');

INSERT INTO category_kinds (id, name) VALUES (1, 'Producent'), (2, 'Kraj pochodzenia');
INSERT INTO categories (id, kind_id, label) VALUES
    (1, 1, 'Mleczarnia Łąka'), (2, 1, 'Sady Grójeckie'), (3, 1, 'Piekarnia Kłos'),
    (4, 2, 'Polska'), (5, 2, 'Niemcy');
INSERT INTO product_categories (product_id, category_id) VALUES
    (1, 3), (1, 4), (2, 1), (2, 4), (4, 2), (4, 4), (5, 5), (6, 1), (6, 4), (7, 2), (7, 4);

INSERT INTO customers (id, code, name, card_code) VALUES
    (1, 'KL001', 'Jan Kowalski', '9900001'),
    (2, 'KL002', 'Firma Handlowa Sp. z o.o.', '9900002');

INSERT INTO settings (section, name, val) VALUES
    ('CardPayment', 'Cashback', '0'),
    ('CardPayment', 'ReportFile', 'raport-terminala.xml');
INSERT INTO settings (section, name, val) VALUES ('Products', 'ReadOnly', '0');
INSERT INTO product_links (id, product_id, name) VALUES (1, 1, 'Zestaw śniadaniowy');
INSERT INTO product_link_lots (link_id, seq, linked_product_id) VALUES (1, 1, 2);
ALTER TABLE product_links ALTER COLUMN id RESTART WITH 100;

-- Sesje operatorów i uprawnienia
INSERT INTO settings (section, name, val) VALUES
    ('Station', 'DeviceId', 'KASA01'),
    ('Currency', 'DefaultId', '1'),
    ('Currency', 'DefaultCode', 'PLN'),
    ('Currency', 'DefaultName', 'złoty polski'),
    ('Session', 'CanClose', '1'),
    ('Session', 'CanSuspend', '1'),
    ('Shift', 'FullMode', '1'),
    ('Shift', 'OperatorPrintout', '1'),
    ('Shift', 'StartScreen', '1'),
    ('Prepaid', 'Servers', 'doładowania-2'),
    ('Monitor', 'Address', '127.0.0.1'),
    ('Monitor', 'Port', '7070'),
    ('Privileges', 'FiscalDailyReport', '1');

INSERT INTO operator_sets (device_id, kind, name) VALUES
    ('KASA01', 'RECEIPT', 'Paragony: sprzedaż detaliczna'),
    ('KASA01', 'REPORT', 'Raporty: zmiana kasjera');

INSERT INTO settings (section, name, val) VALUES
    ('Customers', 'SearchMode', '0'),
    ('Customers', 'SearchScope', '0'),
    ('Cards', 'AmountStart', '7'),
    ('Cards', 'AmountLength', '4'),
    ('_pcm', 'pcmparDomyslnaDataWaznosciKartyKontr', ''),
    ('_pcm', 'pcmparRecepturaAutoCenaEw', '1'),
    ('_pcm', 'pcmparKontrolaPoprawnosciNIP', '1'),
    ('_pcm', 'pcmparDostawyWDrodze', '2'),
    ('_pcm', 'pcmparSprzedazAutoObrOpak', '1'),
    ('_pcm', 'pcmparNumerRejestrowyBDO', '000123456'),
    ('_pcm', 'supportProductSerialNumbers', '0'),
    ('_mm', 'pcmparSprzedazAutoMPDoMWwMMGdyZatwierdzone', '1');

INSERT INTO customers (id, code, name, card_code) VALUES
    (3, 'KL003', 'Anna Nowak', '99000031250');

INSERT INTO code_formats (id, kind, prefix, formatted, code_length, part_start, part_length) VALUES
    (1, 'CARD', '99', FALSE, NULL, NULL, NULL),
    (2, 'CARD', '98', TRUE, 13, 2, 11),
    (3, 'WEIGHED', '20', TRUE, 13, 0, 7);

INSERT INTO settings (section, name, val) VALUES
    ('Payments', 'Host', '127.0.0.1'),
    ('Payments', 'Port', '7070'),
    ('Payments', 'PosId', '1'),
    ('Payments', 'ShopName', 'Sklep Pod Lipą'),
    ('Payments', 'ShopCity', 'Kraków'),
    ('Payments', 'ReceiptFooter', '');
