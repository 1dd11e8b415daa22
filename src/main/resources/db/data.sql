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
