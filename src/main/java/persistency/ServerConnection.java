/*
 * Every call loads the jTDS driver by class name and opens a new connection from the current
 * static settings, so assigning URL, USER or PASSWORD beforehand redirects all later connections.
 * The caller must close each connection it gets.
 */
package persistency;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Opens a connection to the company's SQL Server through the jTDS driver.
 */
public class ServerConnection {

    // Settings: where the server is and who signs in to it
    public static String URL = "jdbc:jtds:sqlserver://localhost:1433/CCP";
    public static String USER = "ccp";
    public static String PASSWORD = "";

    public Connection getConnection() throws Exception {
        Class.forName("net.sourceforge.jtds.jdbc.Driver");
        return DriverManager.getConnection(URL, USER, PASSWORD);
    }
}
