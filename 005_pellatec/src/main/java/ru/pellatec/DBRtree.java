/*
 * Command-line entry that takes a SQLite database path and an output path, then passes a DBReader
 * for the database to an RTreeMaker, which builds and writes the per-layer R-tree file. A wrong
 * argument count exits with -1; a missing database file or a write failure exits with -2.
 */
package ru.pellatec;

import java.io.File;
import java.io.IOException;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.sqlite.JDBC;

/**
 * Точка входа
 */
public class DBRtree {
    /**
     * Точка входа в приложение
     * 
     * @param args - Аргументы
     * 
     * @throws SQLException - Исключительная ситуация чтения из БД
     */
    public static void main(final String[] args) throws SQLException {
        if (args.length != 2) {
            System.out.println("Using: java -jar dbrtree.jar db db.rtree");
            System.exit(-1);
        }

        final File dbFile = new File(args[0]);
        final File rtreeFile = new File(args[1]);

        if (!dbFile.exists()) {
            System.out.println("Database file '" + dbFile.getAbsoluteFile().toString() + "' not exists");
            System.exit(-2);
        }

        // The driver is registered before DBReader is created because the DBReader constructor
        // already runs the layer query.
        final JDBC driver = new JDBC();
        DriverManager.registerDriver(driver);

        final DBReader dbReader = new DBReader(dbFile);
        final RTreeMaker rTreeMaker = new RTreeMaker(rtreeFile, dbReader);

        try {
            rTreeMaker.make();
        } catch (final IOException e) {
            System.out.println("Exception occured: " + e.getMessage());
            System.exit(-2);
        }

        System.out.println("Well done...");
    }
}
