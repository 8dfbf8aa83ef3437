/*
 * Decides whether a request's remote address counts as internal. That covers site-local, wildcard,
 * link-local, loopback and multicast addresses, or any address bound to a network interface of
 * this host. Lookup failures are logged at SEVERE and treated as not internal.
 */
package main.java.com.commons.access_permissions;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

import main.java.common.utils.EventLog;
import main.java.common.utils.UtilityFunctions;

public class AdministratorLogin {

    public static boolean CheckInternalIp(HttpServletRequest request, EventLog eventLog) {
        try {
            // getByName parses a literal IP without DNS, but would resolve a host name if the
            // remote address string held one.
            InetAddress address = InetAddress.getByName(UtilityFunctions.getRemoteIpAddress(request));

            return address.isSiteLocalAddress()
                || address.isAnyLocalAddress()
                || address.isLinkLocalAddress()
                || address.isLoopbackAddress()
                || address.isMulticastAddress()
                || (NetworkInterface.getByInetAddress(address) != null);

        } catch (SocketException e) {
            eventLog.errorLog(Level.SEVERE, "Socket exception", e);
            return false;
        } catch (UnknownHostException e) {
            eventLog.errorLog(Level.SEVERE, "Unknown host!", e);
            return false;
        }
    }
}
