/*
 * A STAND-IN FOR THE FABRIC MANAGER (FM), for running and testing wcfmver
 * without a fabric.  It is not the FM and commands no machine: it knows the
 * nodes that its wiring file lists and "discovers" the wires listed there.
 *
 * Usage: fm-standin FABRIC_NAME WIRING_FILE [-p port] [-fm_data_dir dir]
 *
 * It creates an RMI registry on this machine (port 1099 by default) and
 * binds itself under the fabric name.  The wiring file holds one entry a
 * line: "node KEY" for a node of the fabric, "link LINK-TEXT" for a wire.
 * With -fm_data_dir it refuses a call whose credential's password is not
 * the PASSWORD of security.info in that directory.
 */

import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.CommandLineArgProc;
import com.sun.wildcat.fabric_management.common.Inventory;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.common.NodeData;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;
import com.sun.wildcat.fabric_management.common.ReserveLink;
import com.sun.wildcat.fabric_management.wcfm.FabricManagerInterface;
import com.sun.wildcat.fabric_management.wcfm.NoSuchNodeException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class FabricManagerStandin extends UnicastRemoteObject
        implements FabricManagerInterface {

    private static final String PORT_FLAG = "-p";

    private static final String FM_DATA_DIR_FLAG = "-fm_data_dir";

    /* node keys */
    private Set nodes = new HashSet();

    /* ReserveLink objects */
    private List wires = new ArrayList();

    /* null when any password is taken */
    private String password;

    /* the node map of the last discovery */
    private Map discoveryNodes;

    private FabricManagerStandin(String wiringFile, String password)
            throws IOException {
        this.password = password;
        BufferedReader in = new BufferedReader(new FileReader(wiringFile));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("node ")) {
                nodes.add(line.substring(5).trim());
            } else if (line.startsWith("link ")) {
                wires.add(new ReserveLink(line.substring(5)));
            }
        }
        in.close();
    }

    private void checkCredential(SecurityCredential cred) {
        if (password != null && !password.equals(cred.getPasswd())) {
            throw new SecurityException("Invalid credential");
        }
    }

    public NodeDataInterface getMember(SecurityCredential cred,
            String scName, String scDomain) throws NoSuchNodeException {
        checkCredential(cred);
        String key = Node.concatSCNameDomain(scName, scDomain);
        if (!nodes.contains(key)) {
            throw new NoSuchNodeException(key);
        }
        return new NodeData(scName, scDomain, null, null, null, null, null,
                new Inventory());
    }

    /**
     *  @return the wires that touch a node of the last discovery.
     */
    public String[] getStringDiscoveryData(SecurityCredential cred) {
        checkCredential(cred);
        List found = new ArrayList();
        for (int i=0; i < wires.size(); i++) {
            ReserveLink wire = (ReserveLink)wires.get(i);
            if (discoveryNodes.containsKey(wire.getEndPointA().getName())
                    || discoveryNodes.containsKey(wire.getEndPointB().getName())) {
                found.add(wire.toString(true));
            }
        }
        return (String[])found.toArray(new String[found.size()]);
    }

    public boolean isDiscoveryDone(SecurityCredential cred) {
        checkCredential(cred);
        return discoveryNodes != null;
    }

    /**
     *  @return the estimated wait, a second a node.
     */
    public int startDiscovery(SecurityCredential cred, Map nodes) {
        checkCredential(cred);
        discoveryNodes = nodes;
        return nodes.size();
    }

    public static void main(String[] args) throws Exception {
        String[] flags = new String[args.length - 2];
        System.arraycopy(args, 2, flags, 0, flags.length);
        CommandLineArgProc clap = new CommandLineArgProc(
                new String[] { PORT_FLAG, FM_DATA_DIR_FLAG }, flags);
        clap.processArgs();
        int port = Registry.REGISTRY_PORT;
        if (clap.flagPresent(PORT_FLAG)) {
            port = Integer.parseInt(clap.getFlagValue(PORT_FLAG));
        }
        String password = null;
        if (clap.flagPresent(FM_DATA_DIR_FLAG)) {
            Properties securityProps = new Properties();
            securityProps.load(new FileInputStream(
                    clap.getFlagValue(FM_DATA_DIR_FLAG) + "/security.info"));
            password = securityProps.getProperty("PASSWORD");
        }
        LocateRegistry.createRegistry(port).rebind(args[0],
                new FabricManagerStandin(args[1], password));
        System.out.println("FM stand-in for fabric \"" + args[0]
                + "\" ready on port " + port);
    }
}
