package tools.wcfmver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.wildcat.fabric_management.common.ReserveLink;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs bin/wcfmver as its users do, against the FM stand-in on the example wiring.
 */
public class WildcatFMVerTest {

    /**
     * This path, like bin/wcfmver, stubs/fm-standin and opt, is relative, so the tests must run
     * from the directory that holds all of them.
     */
    private static final String CONFIG = "examples/fabric.xml";
    /**
     * Phrases found only in the two report headings; section uses them to find where each list of
     * links begins.
     */
    private static final String NOT_DISCOVERED = "in the configuration but were not discovered";
    private static final String NOT_CONFIGURED = "discovered but are not in the configuration";

    /**
     * Shared by all tests: started once before the class and destroyed after it.
     */
    private static Process standin;
    private static String port;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set by each wcfmver call and replaced by the next one, so an assertion reads only the latest
     * run.
     */
    private int status;
    private String out;

    @BeforeClass
    public static void startStandin() throws IOException {
        port = freePort();
        standin = startStandin("fab1", port);
    }

    @AfterClass
    public static void stopStandin() {
        standin.destroy();
    }

    /**
     * Binding port 0 on loopback lets the system choose an unused port; the socket is closed so
     * that another process can bind that number.
     */
    private static String freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        socket.close();
        return String.valueOf(socket.getLocalPort());
    }

    private static Process startStandin(String fabric, String port, String... flags) throws IOException {
        List cmd = new ArrayList(Arrays.asList("stubs/fm-standin", fabric, "examples/fabric.wiring", "-p", port));
        cmd.addAll(Arrays.asList(flags));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
        assertTrue(line, line.contains("ready on port " + port));
        return p;
    }

    private void wcfmver(String... args) throws Exception {
        List cmd = new ArrayList(Arrays.asList(args));
        cmd.add(0, "bin/wcfmver");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full pipe while the
        // test waits for it to exit.
        out = new String(p.getInputStream().readAllBytes());
        status = p.waitFor();
    }

    /** The links printed under the heading that contains <heading>. */
    private List section(String heading) {
        List links = new ArrayList();
        // Starts at the first occurrence of the heading. If the heading is missing, indexOf gives
        // -1 and substring throws.
        String text = out.substring(out.indexOf(heading));
        // The text starts at the newline that ends the heading line, so the first element is empty
        // and the blank check below skips it.
        String[] lines = text.substring(text.indexOf('\n')).split("\n");
        // Stops at the next line that starts with "The following", which is taken to be the next
        // heading.
        for (int i = 0; i < lines.length && !lines[i].startsWith("The following"); i++) {
            if (lines[i].trim().length() > 0) {
                links.add(new ReserveLink(lines[i]));
            }
        }
        return links;
    }

    private void assertLinks(List links, String... expected) {
        // Checking equal counts and then that each expected link is present, by ReserveLink
        // equality, makes the list match the expected set. With no expected links, the list must
        // be empty. The whole output is the failure message.
        assertEquals(out, expected.length, links.size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(out, links.contains(new ReserveLink(expected[i])));
        }
    }

    /**
     * The file is overwritten and then returned, so a call can be nested in a path argument.
     */
    private static File write(File file, String text) throws IOException {
        FileWriter w = new FileWriter(file);
        w.write(text);
        w.close();
        return file;
    }

    @Test
    public void verifiesNodesGivenWithN() throws Exception {
        wcfmver("--host", "localhost", "-p", port, "-n", "sc1:A, sc2:B, zz:Q", "fab1");
        assertEquals(out, 0, status);
        assertTrue(out.contains("Found FM at [//localhost:" + port + "/fab1]"));
        assertTrue(out.contains("not registered with the fabric \"fab1\":\n\tzz:Q\nThose nodes will be ignored."));
        assertTrue(out.contains("Starting discovery."));
        assertLinks(section(NOT_DISCOVERED));
        assertLinks(section(NOT_CONFIGURED),
            "sc1:A,4/0,0 sc2:B,4/0,0", "sc1:A,4/1,0 sw1,0", "sc2:B,5/0,2 sc3:C,1/1,2");
    }

    @Test
    public void verifiesConfigFileWithAllPartitionKinds() throws Exception {
        // The base directory opt must hold opt/SUNWwcfm/dtds/fabric.dtd, the path that the last
        // case of rejectsBrokenConfigFiles expects to be named.
        wcfmver("-p", port, "-fm_base_dir", "opt", "-c", CONFIG, "fab1");
        assertEquals(out, 0, status);
        // one link a partition kind: inventory, direct connect (described from both ends), switched
        assertLinks(section(NOT_DISCOVERED),
            "sc1:A,4/0,1 sc2:B,4/0,1", "sc3:C,2/1,2 sc4:D,3/1,2", "sc2:B,4/1,0 sw1,2");
        assertLinks(section(NOT_CONFIGURED), "sc2:B,5/0,2 sc3:C,1/1,2");
    }

    @Test
    public void reportsCommandLineAndLookupErrors() throws Exception {
        // Each row gives the expected exit status, a text the output must contain, and then the
        // arguments. The last row looks up a newly freed port where no registry is listening.
        String[][] cases = {
            { "2", "Usage: wcfmver", "--showusage", "-n", "fab1" },
            { "1", "Error, invalid flag specified\nUsage", "-x", "a", "fab1" },
            { "1", "Errant flags are:\n\tstray", "-n", "a", "stray", "fab1" },
            { "1", "Error, must specify a port number", "-p", "-n", "a", "fab1" },
            { "1", "No data for flag: -c", "-n", "a", "-c", "fab1" },
            { "1", "Use only one of the following options: -c | -n", "-c", CONFIG, "-n", "a", "fab1" },
            { "1", "Error, file not found: none.xml", "-c", "none.xml", "fab1" },
            { "1", "Object not bound to registry [//localhost:" + port + "/nofab]", "-p", port, "-n", "a", "nofab" },
            { "1", "Remote Exception [//localhost:", "-p", freePort(), "-n", "a", "fab1" },
        };
        for (int i = 0; i < cases.length; i++) {
            // Skips the first two entries of the row, which are the expected status and text, and
            // passes the rest as arguments.
            wcfmver(Arrays.copyOfRange(cases[i], 2, cases[i].length));
            assertEquals(out, Integer.parseInt(cases[i][0]), status);
            assertTrue(out, out.contains(cases[i][1]));
        }
    }

    @Test
    public void passesOnlyTheFMPassword() throws Exception {
        File good = tmp.newFolder();
        File bad = tmp.newFolder();
        write(new File(good, "security.info"), "PASSWORD=secret\n");
        write(new File(bad, "security.info"), "PASSWORD=other\n");
        String otherPort = freePort();
        Process guarded = startStandin("fab2", otherPort, "-fm_data_dir", good.getPath());
        try {
            wcfmver("-p", otherPort, "-fm_data_dir", good.getPath(), "-n", "sc4:D", "fab2");
            assertEquals(out, 0, status);
            // The only expected link is the wire that touches sc4:D.
            assertLinks(section(NOT_CONFIGURED), "sc3:C,2/0,0 sc4:D,2/0,0");
            wcfmver("-p", otherPort, "-fm_data_dir", bad.getPath(), "-n", "sc4:D", "fab2");
            assertEquals(out, 1, status);
            assertTrue(out, out.contains("Exception received: java.lang.SecurityException: Invalid credential"));
        } finally {
            guarded.destroy();
        }
    }

    @Test
    public void rejectsBrokenConfigFiles() throws Exception {
        // The DTD is named by a relative system id, which wcfmver resolves under its base
        // directory.
        String dtd = "<!DOCTYPE fabric SYSTEM \"fabric.dtd\">";
        // An unknown element is expected to fail while link data is read.
        wcfmver("-p", port, "-fm_base_dir", "opt", "-c", write(tmp.newFile(), dtd + "<fabric name=\"x\"><bogus/></fabric>").getPath(), "fab1");
        assertEquals(out, 1, status);
        assertTrue(out, out.contains("Error, getting link data"));
        // A node that is not in the fabric only has to give exit status 1.
        wcfmver("-p", port, "-fm_base_dir", "opt", "-c",
            write(tmp.newFile(), dtd + "<fabric name=\"x\"><node schost=\"zz\" scdomain=\"Q\" chassis=\"server\"/></fabric>").getPath(), "fab1");
        assertEquals(out, 1, status);
        String example = new String(Files.readAllBytes(Paths.get(CONFIG)));
        // Dropping the closing > of this tag makes the XML ill-formed. If the example lacks this
        // exact tag, nothing is replaced and the status check fails.
        wcfmver("-p", port, "-fm_base_dir", "opt", "-c",
            write(tmp.newFile(), example.replace("<wci safariport=\"35\">", "<wci safariport=\"35\"")).getPath(), "fab1");
        assertEquals(out, 1, status);
        assertTrue(out, out.contains("Error, Parsing Config Data"));
        // With no DTD under the base directory none, the error names the path where it was looked
        // for.
        wcfmver("-p", port, "-fm_base_dir", "none", "-c", CONFIG, "fab1");
        assertEquals(out, 1, status);
        assertTrue(out, out.contains("none/SUNWwcfm/dtds/fabric.dtd"));
    }
}
