/*
 * Checks that dictionary.json is on the test classpath and that calculateLoop places an NM1*41
 * segment in loop 1000A for a professional invoice, read back from globLoopId.
 */
package gov.va.ccrs.ediparser;

import java.io.File;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class EdiParserTest {

	EdiParser par;

	@Before
	public void Setup() {
		new EdiParser();		
	}

	@Test
    public void loadEdiDictionary() throws Exception {
		// Given
		ClassLoader classLoader = getClass().getClassLoader();
		// A missing resource makes getResource return null, failing here before the assertion.
		File dict = new File(classLoader.getResource("dictionary.json").getFile());
		Assert.assertTrue(dict.exists());
    }
	
	@Test
    public void calculateLoop() throws Exception {
		// Given
		par = new EdiParser();
		String[] elements = {"NM1","41"};
		boolean loopres = par.calculateLoop(elements, EdiParser.InvoiceType.Professional);
		Assert.assertEquals(loopres, true);
		Assert.assertEquals("1000A", par.globLoopId);
	}
}
