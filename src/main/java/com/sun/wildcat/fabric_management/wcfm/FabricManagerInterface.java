package com.sun.wildcat.fabric_management.wcfm;

import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 *  The remote interface of the fabric manager (FM), bound in the RMI
 *  registry under the fabric's name.
 */
public interface FabricManagerInterface extends Remote {

    /**
     *  Starts discovering the links of the nodes in <nodes>, whose keys
     *  are node keys.
     *
     *  @return the estimated time in seconds until discovery is done.
     */
    public int startDiscovery(SecurityCredential cred, Map nodes)
            throws RemoteException;

    /**
     * This polls the discovery begun by startDiscovery. The estimate that call returned tells
     * roughly when it will be done.
     */
    public boolean isDiscoveryDone(SecurityCredential cred)
            throws RemoteException;

    /**
     *  @return the text of each link found by the last discovery.
     */
    public String[] getStringDiscoveryData(SecurityCredential cred)
            throws RemoteException;

    /**
     * A node outside the fabric gives NoSuchNodeException rather than a null result.
     */
    public NodeDataInterface getMember(SecurityCredential cred,
            String scName, String scDomain)
            throws RemoteException, NoSuchNodeException;
}
