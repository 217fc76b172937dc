/*
 * Each setUp call starts the directions server only the first time and reuses its URL afterwards.
 * It also creates a new numbered in-memory database loaded from the Travelcoordinates script and
 * points ServerConnection.URL at it, so every test gets a database of its own through the URL the
 * app reads.
 */
package com.fenneren.ccp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import directions.DirectionsServer;
import persistency.ServerConnection;

/**
 * Points the app's settings at the stand-ins: AppConstants at the directions server of stubs/,
 * ServerConnection at a new H2 database in SQL Server mode loaded with the Travelcoordinates schema.
 */
public final class StandIns {
    private static String directions;
    /**
     * Counter that gives each database a new name, for example ccp1 and then ccp2, so no rows
     * carry over between tests.
     */
    private static int databases;

    public static Connection setUp() throws Exception {
        if (directions == null) {
            directions = DirectionsServer.start();
        }
        AppConstants.DIRECTIONS_URL = directions;
        Class.forName("org.h2.Driver");
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
        // app's own later connections to this URL see the loaded schema and rows; MODE=MSSQLServer
        // makes H2 accept SQL Server syntax.
        ServerConnection.URL = "jdbc:h2:mem:ccp" + ++databases + ";MODE=MSSQLServer;DB_CLOSE_DELAY=-1";
        Connection connection = DriverManager.getConnection(ServerConnection.URL, ServerConnection.USER, ServerConnection.PASSWORD);
        connection.createStatement().execute("RUNSCRIPT FROM 'classpath:/Travelcoordinates.sql'");
        return connection;
    }

    /**
     * Adds a leg from (1, 2) to (3, 4) to the server's table.
     */
    public static void addLeg(Connection connection, int salesID, String date, String from, String to, double km,
                              String start, String end, boolean cancelled) throws Exception {
        PreparedStatement insert = connection.prepareStatement("insert into Travelcoordinates (S_id, datetime, timedate,"
                + " fromaddress, toaddress, fromlatitude, fromlangtitude, tolatitude, tolangtitude, distance, starttime,"
                + " endtime, IsCancelled) values (?, ?, ?, ?, ?, '1', '2', '3', '4', ?, ?, ?, ?)");
        // The values follow the placeholder order: the start time fills both timedate and
        // starttime, and JDBC numbers parameters from 1, which is why the loop uses i + 1.
        Object[] values = {salesID, date, start, from, to, km, start, end, cancelled};
        for (int i = 0; i < values.length; i++) {
            insert.setObject(i + 1, values[i]);
        }
        insert.executeUpdate();
    }
}
