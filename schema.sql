-- Datenbank und Tabelle des Gästebuchs. DbManager liest und schreibt die Spalten nach ihrer
-- Position: Name, Thema, Nachricht, Zeilenzahl (als Text), Zeitpunkt des Eintrags.

CREATE DATABASE IF NOT EXISTS zooprojekt CHARACTER SET utf8mb4;

CREATE TABLE IF NOT EXISTS zooprojekt.guestbook (
	NAME VARCHAR(30) NOT NULL,
	TOPIC VARCHAR(30) NOT NULL,
	MESSAGE VARCHAR(500) NOT NULL,
	MESSAGE_ROWS VARCHAR(10) NOT NULL,
	INSERT_TIME TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP
);
