package tools.wcfmver;

import com.sun.wildcat.common.SecurityCredential;
import com.sun.wildcat.fabric_management.common.CommandLineArgProc;
import com.sun.wildcat.fabric_management.common.FabricData;
import com.sun.wildcat.fabric_management.common.FailedCommandException;
import com.sun.wildcat.fabric_management.common.FileUtility;
import com.sun.wildcat.fabric_management.common.InvalidFlagException;
import com.sun.wildcat.fabric_management.common.Inventory;
import com.sun.wildcat.fabric_management.common.Node;
import com.sun.wildcat.fabric_management.common.NodeData;
import com.sun.wildcat.fabric_management.common.NodeDataInterface;
import com.sun.wildcat.fabric_management.common.PartitionData;
import com.sun.wildcat.fabric_management.common.RMILkupSettings;
import com.sun.wildcat.fabric_management.common.ReserveLink;
import com.sun.wildcat.fabric_management.wcfm.ConfigFile;
import com.sun.wildcat.fabric_management.wcfm.FabricManagerInterface;
import com.sun.wildcat.fabric_management.wcfm.NoSuchNodeException;
import com.sun.wildcat.fabric_management.wcfm.XMLConfigFile;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RMISecurityManager;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
WildcatFMVer compares configuration file information
(or the nodes given on the command line, if no configuration file is involved)
with the hardware's reported link information to verify Wildcat fabric connectivity.
*/
public class WildcatFMVer 
{

    private final static int DEFAULT_RMI_PORT = 1099;
    
    private final static String DEFAULT_HOSTNAME = "localhost";

    private final static String HOST_FLAG = "--host";
    
    private final static String SHOW_USAGE_FLAG = "--showusage";

    private final static String PORT_FLAG = "-p";
    
    private final static String NODES_FLAG = "-n";

    private final static String CONFIG_FLAG = "-c";
    
    private final static String FM_BASE_DIR_FLAG  = "-fm_base_dir";

    private final static String FM_DATA_DIR_FLAG  = "-fm_data_dir";

    private final static String[] FLAGS = { 
	CONFIG_FLAG,
	HOST_FLAG,
	PORT_FLAG,
	NODES_FLAG,
 	FM_BASE_DIR_FLAG,
	FM_DATA_DIR_FLAG };

    private final static String EMPTY_STRING = "";

    private final static String RELATIVE_XML_DIR = "SUNWwcfm/dtds/";
    private final static String SECURITY_FILENAME = "security.info";

	private String fmBaseDir = "/opt";
    private String fmDtdDir = fmBaseDir + "/" + RELATIVE_XML_DIR;
	
    private int rmiPort;
    
    private String hostname;
    
    private String fabricName;

    private String configFile;
    
    private boolean configFileSpecified;

    //will hold SC host and SC domain of all nodes specified on the command line or cfg file.
    private Map nodes;
    
    // used to communicate with the WCFM over rmi
    private FabricManagerInterface fm;

    private SecurityCredential credential;
    
    private RMILkupSettings rmiSettings;
    
    /* --- Constructor --- */
    /**
       Constructor for the WildcatFMVer tool.  No parameters or values is passed in.
    */
    private WildcatFMVer() {
	rmiPort = DEFAULT_RMI_PORT;
	hostname = DEFAULT_HOSTNAME;
	fabricName = EMPTY_STRING;
	configFile = EMPTY_STRING;
	configFileSpecified = false;
	nodes = new HashMap();
	fm = null;
	credential = null;
	// These lookup settings are built once here and are not used for the FM lookup, which uses
	// hostname and rmiPort.
	rmiSettings = new RMILkupSettings(
	    DEFAULT_RMI_PORT, "RP", DEFAULT_RMI_PORT, "ScRsm", DEFAULT_RMI_PORT, "fmV1", 60000);
    } // WildcatFMVer() - constructor
    
    /* --- Private methods --- */
    
    /**
       Compares the configuration links (links taken from a configuration file)
       with links that were found during the discovery operation.  Links that are
       in the configuration data but were not discovered are output first, then
       links that were discovered but are not in the configuration data.
       <p>
       @param configLinks a list of configuration links, may be null
       @param discoveredLinks a list of ReserveLink objects found during the last discovery.
       @see #discoverLinks()
     */
    private void compareLinks(List configLinks, List discoveredLinks) {
	// Each direction is listed separately, so a link present on both sides is printed in neither
	// list.
	System.out.println("\nThe following links are in the configuration but were not discovered...\n");
	outputNonCommonLinks(configLinks, discoveredLinks);
	System.out.println("\nThe following links were discovered but are not in the configuration...\n");
	outputNonCommonLinks(discoveredLinks, configLinks);
	System.out.println("\n");
    } // compareLinks(List,List)
    
    /**
       Creates a map of node data (SC host, SC domain) and board handles.
       A map is used because the FM configuration operations require
       that kind of data in a Map object.  Node data is retrieved from
       the fabric object and board handles are initially set to null.
       The tool exits if a node is not registered with the fabric.
       <p>
       @param fd The fabric data object.
     */ 
    private void createFabricNodeMap(FabricData fd) {
	List slotAndWcis = null;
	List nodeList = fd.getNodeData();
	int nodeCount = nodeList.size();
	// An empty fabric leaves the existing map in place, so any nodes already in it would still be
	// used for discovery.
	if(nodeCount > 0) {
	    nodes = new HashMap();
	} // end if no nodes
	NodeData node = null;
	// Nodes are checked one by one, and the first node that the FM does not know ends the tool
	// with status 1 without a message.
	for(int i = 0; i < nodeCount; i++) {
	    node = (NodeData)nodeList.get(i);
	    // The key has the "host:domain" form that nodeIsInFabric and the FM expect.
	    String SCNameDomain = Node.concatSCNameDomain(node.getSCHost(),node.getSCDomain());
	    if(nodeIsInFabric(SCNameDomain)) {
		nodes.put(SCNameDomain, slotAndWcis);
	    } // end in fabric
	    else {
		System.exit(1);
	    } // unknown node
	} // end for each node in node list
    } // createFabricNodeMap(FabricData)
    
    /**
      Creates an empty security credential.
     */
    private SecurityCredential createSecurityCredential() {
	SecurityCredential cred = new SecurityCredential();
	return cred;
    } // createSecurityCredential()
    
    /**
       Discovers the links of the nodes in the node map by running discovery
       on the FM and waiting until it is done.
       <p>
       @return A list of ReserveLink objects, one for each discovered link.
     */
    private List discoverLinks() {
	List links = null;
	try {
	    // truly start the discovery
	    System.out.println("Starting discovery.");

	    // The returned value is only an estimate in seconds for display; the loop below does not
	    // rely on it.
	    int timeout = fm.startDiscovery(credential, nodes);
	    System.out.println("Estimated wait time = "+timeout+" sec.");

	    // poll once a second until discovery is done
	    while(!fm.isDiscoveryDone(credential)) {
		System.out.print("...");
	        try{ Thread.sleep(1000); }catch(InterruptedException ie){}
	    } // end while not done
	    System.out.print("\n");
	    String [] discoveryLinks = fm.getStringDiscoveryData(credential);
	    links = extractDiscoveryLinkData(discoveryLinks);
	    return links;
	} // end try
	catch(Exception ex) {
	    System.err.println("Error, running discovery \""+fabricName+"\" "+ex.getMessage());
	    System.exit(1);
	} // end catch
	return links;
    } // discoverLinks()
    
    /**
       Extracts link data (node:domain,slot/wci,link number) and creates a ReserveLink object
       containing that data.  The link data list is received from FM via getStringDiscoveryData().
       <p>
       @param links Link data as outputted and received from getStringDiscoveryData(), may be null.
       @return A List of ReserveLink objects with link data.
     */
    private List extractDiscoveryLinkData(String[] links) {
	List discoverLinks = new ArrayList();
	int linkCount = links != null ? links.length : 0;
	for(int i = 0; i < linkCount; i++) {
	    // Each string is turned into a ReserveLink, so the format of getStringDiscoveryData
	    // decides how the link is parsed.
	    ReserveLink link = new ReserveLink(links[i]);
	    discoverLinks.add(link);
	} // end for each link ....
	return discoverLinks;
    } // extractDiscoveryLinkData()
    
    /**
     * Creates the JDOM document from XML config file data, validating it
     * against the DTDs in the FM DTD directory.
     * 
     * @param fileReader The config file data that is used to create the document.
     * 
     * @return The XML document tree for the config file.
     * 
     * @exception JDOMException Thrown when the XML document can not be built.
     */
    private Document getDocument(Reader fileReader) 
	throws JDOMException, IOException {

        Document doc = null;
	// Passing true turns on DTD validation, so a document that does not match its DTD fails to
	// build.
	SAXBuilder builder = new SAXBuilder(true);
	// The DTD directory is passed as the system id, so relative DTD references resolve against
	// fmDtdDir.
	doc = builder.build(fileReader, fmDtdDir);
	return doc;
    
    } // getDocument(Reader)
    
    /**
       Gets a FabricManagerInterface object which is used to communicate with the FM.
       The tool exits if the FM can not be reached.
       <p>
       @param fabricName The name of the fabric to connect to.
       @return The interface to the Fm.
       @see com.sun.wildcat.fabric_management.wcfm.FabricManagerInterface
    */
    private FabricManagerInterface getFM(String fabricName) {
	FabricManagerInterface fm = null;
	// With the defaults and a fabric named "fab" the URL is "//localhost:1099/fab".
	String url = "//" + hostname + ":" + rmiPort + "/" + fabricName;
	try {
	    fm = (FabricManagerInterface)getRemoteObject(url);
	    System.out.println("Found FM at [" + url + "]\n");
	} // end try
	catch (NotBoundException nbe) {
	    System.err.println("Object not bound to registry ["+url+"]");
	    System.exit(1);
	} // end catch
	catch (MalformedURLException mue) {
	    System.err.println("Malformed URL ["+url+"]");
	    System.exit(1);
	} // end catch
	catch(RemoteException re) {
	    System.err.println("Remote Exception ["+url+"] "+re.getMessage());
	    System.exit(1);
	} // end catch
	return fm;
    } // getFM(String)
    
    /**
       Gets the reserved links of one partition by examining the inventory of each
       node in the partition.  This method is used when a partition has no
       private configuration data.
       <p>
       @param partition The partition that the reserved links are being retrieved from.
       @return List containing one ReserveLink object for each distinct link
       retrieved from the nodes' inventories.
     */
    private List getPartitionReservedLinks(PartitionData partition) {
	List links = new ArrayList();
	List nodes = partition.getNodeData();
	int numNodes = nodes.size();
	for(int i = 0; i < numNodes; i++) {
	    Inventory nodeInv = ((NodeData)nodes.get(i)).getInventory();
	    // Only links reserved under this partition's name are taken from each node inventory.
	    ReserveLink[] reservedLinks = nodeInv.getReservedLinks(partition.getName());
	    int numLinks = reservedLinks.length;
	    for (int j = 0; j < numLinks; j++) {
		// Each link is shared by the nodes at both of its ends, so the check keeps one copy per
		// distinct link.
		if(!linkIsInList(links, reservedLinks[j])) {
		    links.add(reservedLinks[j]);
		} // end add link
	    } // end for each link
	} // end for each node
	return links;
    } // getPartitionReservedLinks(PartitionData)
    
    /**
     * Returns only those nodes of the fabric node list that are also found in the partition.
     * The fabric's node data is returned, not the partition's.
     * 
     * @param nodeList node data list from the fabric config file
     * @param pd the partition whose nodes are searched
     * @return List of NodeData objects which represent the nodes in the partition
     */
	private List getPartitionNodeData(List nodeList, PartitionData pd) {
		List result = new ArrayList();
		int nodeCount = nodeList.size();
		for(int i=0; i < nodeCount; ++i) {
			NodeData fnode = (NodeData) nodeList.get(i);
			// Nodes are matched on SC host and SC domain only.
			NodeData pnode = pd.findNode(fnode.getSCHost(), fnode.getSCDomain());
			if(pnode != null) {
				result.add(fnode);
			}
		} // end for loop
		return result;
	} // getPartitionNodeData(List, PartitionData)
	
    /**
       Looks up a remote object in the RMI registry.
       <p>
       @param url The fabric name in the form of a java RMI bind URL. <br>
       <em>Example: //localhost/Myfabric</em>
       @return A remote reference to the object bound to the URL.
     */
    public static Remote getRemoteObject(String url)
	throws NotBoundException, MalformedURLException, RemoteException {
	Remote result = null;
	result = Naming.lookup(url);
	return result;
    } // getRemoteObject(String)
    
    /**
       Determine if an incoming parameter is a flag.
    */
    private boolean isFlag(String arg) {
	int flagCount = FLAGS.length;
	for(int i = 0; i < flagCount; i++) {
	    if(arg.equals(FLAGS[i])) {
		return true;
	    } // end if flag found
	} // end for each flag ....
	return false;
    } // isFlag(String)
    
    /**
     Determines if the link is in the supplied list of ReserveLink objects.
     
     @param links The list of ReserveLink objects.
     @param link A ReserveLink object representing link 
     data (node:domain, slot/wci number, and link number).
     @return True if the link is in the list, otherwise return false.
     */
    private boolean linkIsInList(List links, ReserveLink link) {
	int numLinks = links.size();
	for(int i = 0; i < numLinks; i++) {
	    if(((ReserveLink)links.get(i)).equals(link)) {
		return true;
	    } // end found link
	} // end for each link ....
	return false;
    } // linkIsInList(List,ReserveLink)
    
    /* --- Public (specifically main) method --- */
    /**
       The WildcatFMVer tool entry point.
       @param args An array of command line arguments and flags, followed by the fabric name.
       Cmd line flags include a configuration file (.xml) with the -c <filename> flag or one
       or more nodes with the -n flag.  Note: the -c and -n flags cannot both be
       specified.  Nodes given with the -n flag are separated by spaces; a trailing
       comma on a node is dropped.
       <br>-c configuration filename <em>Example: -c mycfile.xml</em>
       <br>-n node:domain <em>Example: -n "node1:domain1, node2:domain1"</em>
       @see processArgs
     */
    public static void main(String[] args) {
	List configLinks = null;
	// initialize things ....
	if(args.length < 3) {
	    usage();
	    System.exit(1);
	} // end if min args not supplied
	// The RMI security manager is installed before any remote lookup so that classes can be loaded
	// during lookup.
	setSecurityManager();
	WildcatFMVer wcfmver = new WildcatFMVer();
	wcfmver.processArgs(args);
	// Without -c, configLinks stays null and every discovered link is listed as not in the
	// configuration.
	if(wcfmver.configFileSpecified) {
	    configLinks = wcfmver.retrieveConfigFileLinks();
	} // end if retrieve info from config file
	List discoveredLinks = wcfmver.discoverLinks();
	wcfmver.compareLinks(configLinks, discoveredLinks);
    } // main()
    
    /**
       Determines if a node is within a fabric.  The node is checked
       by asking the FM for its node data.  If it can not be found
       the node is not in the fabric.
       <p>
       @param SCNameDomain A string formed by concatenating the SC host and SC domain together
       with a colon.
       Example: abc:def.  abc is the SC host name and def is the SC domain.
       @return True if the node is within the fabric, otherwise returns false.
     */
    private boolean nodeIsInFabric(String SCNameDomain) {
	NodeDataInterface ndi = null;
	boolean inFabric = false;
	try {
	    // The key is split back into SC name and SC domain; a null reply counts as not found.
	    ndi = fm.getMember(credential, Node.getSCName(SCNameDomain), Node.getSCDomain(SCNameDomain));
	    if(ndi != null) {
		inFabric = true;
	    } // end if node found
	} // end try
	catch(NoSuchNodeException nune) {
	    inFabric = false;
	} // catch NoSuchNodeException nune
	catch(Exception ex) {
	    System.out.println("Exception received: "+ex);
	    System.exit(1);
	} // end catch
	return inFabric;
    } // nodeIsInFabric(String)
    
    /**
     Prints each link of the first list that is not found in the second list.
     
     @param a The list of ReserveLink objects to print from, may be null.
     @param b The list of ReserveLink objects to compare against, may be null.
     */
    private void outputNonCommonLinks(List a, List b) {
	// False is passed to toString, so links print without their status.
	boolean printLinkStatus = false;
	int numALinks = a != null ? a.size() : 0;
	for(int i = 0; i < numALinks; i++) {
	    boolean matchFound = false;
	    // A null second list matches nothing, so every link of the first list is printed.
	    int numBLinks = b != null ? b.size() : 0;
	    ReserveLink linka = (ReserveLink)a.get(i);
	    for(int j = 0; j < numBLinks; j++) {
		ReserveLink linkb = (ReserveLink)b.get(j);
		if(linka.equals(linkb)) {
		    matchFound = true;
		    break;
		} // end matched found
	    } // end for each link b
	    if(!matchFound) {
		System.out.println(linka.toString(printLinkStatus));
	    } // end if link must be output
	} // end for each link a
    } // outputNonCommonLinks(List,List)
    
    /**
       Parses the partition's configuration data and returns the partition's links.
       The tool exits if the data can not be parsed.
       <p>
       @param partition The partition whose configuration data is parsed.
       @return The list of links of the partition.
     */
    private List parsePartitionConfigurationData(PartitionData partition) {
	List linkList = null;
	try {
	    XMLPartitionLinksCfg linksReader = new XMLPartitionLinksCfg(partition,fmDtdDir);
	    linksReader.parseContents();
	    linkList = linksReader.getPartitionLinks();
	} // end try
	catch(IOException ioe) {
	    System.out.println("Error, Parsing Config Data: "+ioe.getMessage());
	    System.exit(1);
	} // end catch
	catch(FailedCommandException fce) {
	    System.out.println("Error, Parsing Config Data: "+fce.getMessage());
	    System.exit(1);
	} // end catch
	return linkList;
    } // parsePartitionConfigurationData()
    
    /**
       Prints a list of link objects.  This operation is used for debugging.
     */
    private void printLinks(List links) {
	int numLinks = links.size();
	for(int i = 0; i < numLinks; i++) {
	    System.out.println("Link: "+((ReserveLink)links.get(i)).toString());
	} // end for each link
    } // printLinks(List)
    
    /**
       Processess command line arguments and validates each argument.  If the
       argument passed validation, it is retrieved.
       <p>
       @param args A list of command line arguments passed into the main method.
       @see CommandLineArgProc
       @see main
     */
    private void processArgs(String[] args) {
	String temp;
	// The usage flag is honored only as the first argument, and it exits with status 2, which
	// differs from the status 1 used for every error.
	if(args[0].equals(SHOW_USAGE_FLAG)) {
	    usage();
	    System.exit(2);
	} // end if showing usage
	//commandlineargproc means command line argument processor.
	CommandLineArgProc clap = null;
	//fabricname is the last argument
	fabricName = args[args.length - 1];
	List slotAndWcis = null;
	boolean nodesSpecified = false;
	credential = createSecurityCredential();
	credential.setUsername("sfluser");
	// The last argument is the fabric name, so only the arguments before it are passed to the flag
	// parser; with fewer than two arguments the copy is empty.
	String flags[] = new String[args.length - 1];
	// skip the last argument which is the fabric name
	System.arraycopy(args, 0, flags, 0, flags.length);
	try {
	    clap = new CommandLineArgProc(FLAGS, flags);
	} // end try
	catch (InvalidFlagException ife) {
	    System.out.println("Error, invalid flag specified");
	    usage();
	    System.exit(1);
	} // end catch
	// process the flags provided in the args param
	clap.processArgs();
	if(clap.hasErrors()) {
	    System.out.println("Errors found on command line, Errant flags are:");
	    List errors = clap.getErrantFlags();
	    for(int i = 0; i < errors.size(); i++)
		System.out.println("	"+errors.get(i));
	    System.exit(1);   
	} // end if errors on args

 	if(clap.flagPresent(HOST_FLAG)) {
	    if((temp = clap.getFlagValue(HOST_FLAG)) != null) {
		hostname = temp;
	    } // end if host found
	    else {
		System.err.println("Error, must specify a hostname");
		System.exit(1);
	    } // end else no host found
	} // end if host found
	if(clap.flagPresent(PORT_FLAG)) {
	    if((temp = clap.getFlagValue(PORT_FLAG)) != null) {
		// A port that is not a number throws NumberFormatException here and ends the tool with a
		// stack trace, not a usage message.
		rmiPort = Integer.parseInt(temp);
	    } // end if port found
	    else {
		System.err.println("Error, must specify a port number");
		System.exit(1);
	    } // end else no port found
	} // end if port flag found
	// initialize fm base dir and data dir, grab the FM's password....
	if(clap.flagPresent(FM_BASE_DIR_FLAG)) {
	    if(((temp = clap.getFlagValue(FM_BASE_DIR_FLAG)) != null)) {
		fmBaseDir = temp;
		// The DTD directory is derived from the base directory, so it must be rebuilt whenever
		// fmBaseDir changes; with "-fm_base_dir /x" it becomes "/x/SUNWwcfm/dtds/".
		fmDtdDir = fmBaseDir + "/" + RELATIVE_XML_DIR;
	    } // end if FM base dir was specified
	} // end if fm base dir flag was specified
	if(clap.flagPresent(FM_DATA_DIR_FLAG)) {
	    if(((temp = clap.getFlagValue(FM_DATA_DIR_FLAG)) != null)) {
		// A missing or unreadable security file gives a null password, which is still set on the
		// credential.
		String passwd = retrieveSecurityPassword(temp);
		credential.setPasswd(passwd);
	    } // end if FM data dir was specified
	} // end if fm data dir flag was specified
	if(clap.flagPresent(CONFIG_FLAG)) {
	    if((temp = clap.getFlagValue(CONFIG_FLAG)) != null) {
		if(FileUtility.fileExists(temp)) {
		    configFile = temp;
		    configFileSpecified = true;
		} // end if file exists
		else 
		    showErrorMessageAndExit("Error, file not found: ", temp);
	    } // config flag found
	    else 
		showMissingDataErrorAndExit(CONFIG_FLAG);
	} // end if config found
	if(clap.flagPresent(NODES_FLAG)) {
	    if((temp = clap.getFlagValue(NODES_FLAG)) != null) {
		// Nodes are split on spaces only, so "a:b,c:d" without a space stays one token; a single
		// trailing comma is removed from each token, so "a:b, c:d" gives the keys "a:b" and "c:d".
		StringTokenizer stringtokens = new StringTokenizer(temp, " ");
		while(stringtokens.hasMoreTokens()) {
		    String nodeName = stringtokens.nextToken();
		    if(nodeName.endsWith(",")) {
			nodeName = nodeName.substring(0, nodeName.length() - 1);
		    } // end if parse off extra commas
		    // A node named twice maps to one key, so duplicates are discovered once; every value
		    // is null because board handles are not known yet.
		    nodes.put(nodeName, slotAndWcis);
		} // end while more tokens
		nodesSpecified = true;
	    } // end if node(s) specified on command line
	    else {
		showMissingDataErrorAndExit(NODES_FLAG);
	    }
	} // end if nodes_flag present?
        // check for config file and node(s) specified at the same time
	if(configFileSpecified && nodesSpecified) {
	    String msg = "Error: Use only one of the following options: -c | -n";
	    System.err.println(msg);
	    usage();
	    System.exit(1);
	} // end if both flags were specified
	// The FM must be reached before pruning, because pruneNodeList asks the FM about each node; a
	// node given with -n that is unknown to the fabric is dropped with a warning instead of
	// stopping the tool.
	fm = getFM(fabricName);
	// The nodes map holds only names from -n at this point; with -c the map is filled later by
	// createFabricNodeMap, where an unknown node ends the tool.
	pruneNodeList();
    } // processArgs(String[])
    
    /**
     * Removes nodes from the nodes map that are not in the fabric and warns about them.
     */
    private void pruneNodeList() {
        // Removal must go through the iterator; removing from the map directly during the loop
        // would throw ConcurrentModificationException.
        Set nodeSet = nodes.keySet();  
        Iterator iterator = nodeSet.iterator(); 
        String nameNotKnown;
        Vector notKnownNodes = new Vector();
        while(iterator.hasNext()) {
            nameNotKnown = (String)iterator.next();
	    if(!nodeIsInFabric(nameNotKnown)) {
		// this removes it from nodes
		iterator.remove();
		// this collects info
		notKnownNodes.addElement(nameNotKnown);
	    } // end if node was entered in error
	} // end each node
	// The warning names all dropped nodes together after the loop, so the map is already pruned
	// when it is printed.
	if(notKnownNodes.size() > 0) {
	    String error = "Warning: The following nodes are not registered "+
		"with the fabric \""+fabricName+"\":\n";
	    for(int i = 0; i < notKnownNodes.size(); i++) {
		error += "	"+notKnownNodes.get(i)+"\n";
	    } // end for each unknown node
	    error += "Those nodes will be ignored.\n";
	    System.err.println(error);
	} // end if no nodes are in nodes list
    } // pruneNodeList()
    
    /**
       Reads the configuration (XML) file and returns the contents in a StringBuffer.
       <p>
       @return The configuration file is retrieved and it's data is
       outputted as a StringBuffer.
       @see processArgs
     */
    private StringBuffer readConfigFile() {
	StringBuffer fileCont = new StringBuffer();
	BufferedReader bufReader = null;
	try {
	    bufReader = new BufferedReader(new FileReader(configFile));
	    String line;
	    while((line = bufReader.readLine()) != null) {
		// readLine drops the line break, so it is put back to keep tokens apart.
		fileCont.append(line).append("\n");
	    } // end while more data
	    return fileCont;
	} // end try
	catch(FileNotFoundException fnfe) {
	    showErrorMessageAndExit("Error: File not found: ", configFile);
	} // end fnfe
	catch(IOException ioe) {
	    showErrorMessageAndExit("IO Error: closing file and aborting: ", configFile);
	} // end ioe
	finally {
	    try {
		bufReader.close();
	    } // end try closing
	    catch(Exception e) { }
	} // end finally
	return fileCont;
    } // readConfigFile()
    
    /**
       Retrieves all link data from the configuration file.
       <br>Reads from the configuration file<br>
       Retrieve all of the fabric data (nodes and partitions data)<br> 
       For each partition, use the node list and configuration data to<br>
       retrieve the partition's links.<br>
       If no configuration link data was found, then retrieve the 
       inventory data.<br>
       <p>
       @return A list of ReserveLink objects containing all link data.
     */
    private List retrieveConfigFileLinks() {
	int i;
	StringBuffer configFileContents = readConfigFile();
	ConfigFile fileReader = new XMLConfigFile(configFileContents, fmDtdDir);
	List partitionLinks = new ArrayList();
	List linkList;
	// try to parse
	try {
	    fileReader.readFile();
	    // retrieve configuration data for a fabric from XML file ...
	    FabricData fd = fileReader.getFabricData();
	    // create nodes map for each node in XML file information
	    createFabricNodeMap(fd);
	    // retrieve the partitions of the fabric from XML file ...
	    List partList = fileReader.getPartitionData();
	    int numParts = partList.size();
	    PartitionData partition;
	    for( i = 0; i < numParts; i++) {
		partition = (PartitionData)partList.get(i);
		StringBuffer privateCfgData = partition.getPrivateData();
		linkList = null;
		// A partition with private configuration data is parsed using only the fabric nodes that
		// belong to it; otherwise its links are gathered from the inventory of its nodes.
		if (privateCfgData.length() > 0) {
		    List nodes = getPartitionNodeData(fd.getNodeData(), partition);
		    // This replaces the partition's own node list with the fabric's node objects before
		    // the partition data is parsed.
		    partition.setNodeData(nodes);
		    linkList = parsePartitionConfigurationData(partition);
		} // end if partition configuration data is present, parse the data
		else {
		    linkList = getPartitionReservedLinks(partition);
		} // end if link data needs to be synthesized from inventory
		// Links are appended without removing duplicates, so a link that appears in two partitions
		// appears twice in the result.
		if(linkList.size() > 0) {
		    partitionLinks.addAll(linkList);
		} // end if configuration links have been retrieved
	    } // end for each partition in fabric
	    return partitionLinks;
	} // end try of reading a fabric
	catch(Exception e) {
	    System.err.println("Error, getting link data \""+fabricName+"\" "+ e.getMessage());
	    System.exit(1);
	} // end catch
	return partitionLinks;
    } // retrieveConfigFileLinks()
    
    /* Reads the FM password from the security file in the given data directory; null if it can not be read. */
    private String retrieveSecurityPassword(String fmBaseDataDir) {
	String securityFile, password;
	FileInputStream fis = null;
	Properties securityProps;
	password = null;
	try {
	    securityFile = fmBaseDataDir + "/" + SECURITY_FILENAME;
	    fis = new FileInputStream(securityFile);
	    securityProps = new Properties();
	    // The password comes from the PASSWORD key; any read error falls through and null is
	    // returned.
	    securityProps.load(fis);
	    password = securityProps.getProperty("PASSWORD");
	}
	catch (Exception ex) {
	    // fall thru
	}
	finally {
	    try {
		fis.close();
	    } // end try closing
	    catch(Exception e) { }
	} // end finally
	return password;
    } // retrieveSecurityPassword(String)
    
    /**
       Sets the security manager
     */
    private static void setSecurityManager() {
	// An existing security manager is kept and not replaced.
	if(System.getSecurityManager() == null) {
	    System.setSecurityManager(new RMISecurityManager());
	} // end if security needs to be set
	return;
    } // setSecurityManager()
    
    /**
       This method is a convience method for displaying messages
       <p>
       @param info A message detailing the information.
       @param data Data relevant to the information. Example: host name.
     */
    private void showErrorMessageAndExit(String info, String data) {
	System.err.println(info + data);
	System.exit(1);
    } // showErrorMessageAndExit(String, String)
    
    /**
       Prints message if a flag(option) value is missing,
       in other words, that there is no data for a specified 
       option.  The message is written to the standard output.
       <p>
       <em>Message:</em><br>
       "No data for flag: <em>flag</em>"
       @param arg The name of the flag/option that has no data.
       @see processArgs
       @see CommandLineArgProc
     */
    private void showMissingDataErrorAndExit(String arg) {
	System.out.println("No data for flag: "+arg);
	System.exit(1);
    } // showMissingDataErrorAndExit(String)
    
    /**
       Prints the usage of this tool. The message is written to
       the standard output.
       <p>
       <em>Usage:</em><br>
       "Usage: wcfmver [ -p rmi_port ] <br>
       \t{ -c config_file | -n node:domain, switch, ... } <br>
       \t{ fabric_name }"
       @see main
     */
    private static void usage() {
	String usageString = 
	    "Usage: wcfmver [ -p rmi_port ] \n\t" +
	    "{ -c config_file | -n node:domain, switch, ... } \n\t" +
	    "{ fabric_name }";
	System.out.println(usageString);
    } // usage()
    
} // WildcatFMVer
