/*
 * Loads a type database by having a SAX reader parse an XML file into a TypeDatabaseImpl, which
 * serves as the reader's content handler, then prints its types and transformations in three
 * passes. main must set the file name before init, since init reads it. Every test needs init
 * first, because each one reads typeDatabase. testGetTransformations also refills the types array
 * that testGetTransformationsFrom reads at index 0, so those two must run in the order main uses.
 */
package net.sf.evvovia.xml.include.test;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.evvovia.xml.type.Transformations;
import net.sf.evvovia.xml.type.TransformationsFromType;
import net.sf.evvovia.xml.type.Type;
import net.sf.evvovia.xml.type.TypeDatabaseImpl;
import net.sf.evvovia.xml.type.TypeTransformation;
import net.sf.evvovia.xml.type.Variant;
import net.sf.evvovia.xtcl.Context;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Test driver that loads the type database from the file its first argument names (by default a
 * fixed file) and prints what it holds about types
 * and the transformations between them.
 */
public class Main {
    
    private static final String TYPE_DB_FILENAME = "c:/devel/xtclbrowser/type-database.xml";
    
    public static void main(String[] args) throws Exception {
        Main t = new Main();
        // Only the first argument is used; any further ones are ignored.
        if (args.length > 0) t.typeDatabaseFileName = args[0];
        t.init();
        t.testGetTransformations();
        t.testGetTransformationsFrom();
        t.testGetTransformationsFromTo();
    }

    private Context context;
    private TypeDatabaseImpl typeDatabase;
    private String typeDatabaseFileName = TYPE_DB_FILENAME;
    /**
     * Holds 30 nulls until testGetTransformations replaces it with the database's types. An empty
     * database leaves a zero-length array, and then types[0] throws
     * ArrayIndexOutOfBoundsException.
     */
    private Type[] types = new Type[30];
    public Context getContext() {
        return context;
    }
    public TypeDatabaseImpl getTypeDatabase() {
        return typeDatabase;
    }
    public String getTypeDatabaseFileName() {
        return typeDatabaseFileName;
    }
    protected XMLReader getXMLReader() throws SAXException {
        XMLReader parser = null;
        try {
            // Asks SAX for its default reader; if that fails, the named parser class is tried, and
            // a SAXException from that second attempt goes to the caller.
            parser = XMLReaderFactory.createXMLReader();
        } catch (SAXException e) {
            parser = XMLReaderFactory.createXMLReader("org.apache.crimson.parser.XMLReaderImpl");
        }
        return parser;
    }
    protected void init() throws Exception {
        this.context = new Context();
        this.context.setRealPath(new File("."));
        this.typeDatabase = new TypeDatabaseImpl();
        // Done before parse so the database holds the context's filter factory while the file is
        // read.
        this.typeDatabase.setXTFilterFactory(this.context.getXTFilterFactory());
        XMLReader reader = getXMLReader();
        reader.setContentHandler(this.typeDatabase);
        // The file name is handed to SAX as a system identifier.
        reader.parse(getTypeDatabaseFileName());
    }
    public void setContext(Context context) {
        this.context = context;
    }
    public void setTypeDatabase(TypeDatabaseImpl typeDatabase) {
        this.typeDatabase = typeDatabase;
    }
    public void testGetTransformations() throws Exception {
        System.out.println("=== testGetTransformations() ===");
        Transformations ts = this.typeDatabase.getTransformations();
        List tl = new ArrayList();
        for (Iterator i = ts.typesIterator(); i.hasNext(); ) {
            Type type = (Type)i.next();
            tl.add(type);
            System.out.println(type);
        }
        // The zero-length array only fixes the element type; toArray allocates a new array of the
        // list's size.
        this.types = (Type[])tl.toArray(new Type[]{});
        System.out.println();
    }
    public void testGetTransformationsFrom() throws Exception {
        System.out.println("=== testGetTransformationsFrom "+this.types[0]+" ===");
        Transformations ts = this.typeDatabase.getTransformations();
        Type to = this.typeDatabase.getType("doctype-public:-//OASIS//DTD DocBook XML V4.1.2//EN");
        // types[0] came from the keys of this same Transformations object, so an entry exists for
        // it.
        TransformationsFromType tft = ts.getTransformationsFrom(this.types[0]);
        Type typ = tft.getTyp();
        System.out.println(typ);
        System.out.println(to);
        // Prints null when no transformation is stored for that target with no variant.
        TypeTransformation tto = tft.getTransformationTo(to, Variant.NO_VARIANT);
        System.out.println(tto);
        System.out.println();
    }
    public void testGetTransformationsFromTo() throws Exception {
        System.out.println("=== testGetTransformationsFromTo ===");
        int i1 = 0;
        // Tries every ordered pair, each type with itself too, so n types give n*n lookups; with 3
        // types the printed indices run from 0 -> 0 to 2 -> 2.
        for (Iterator fromI = typeDatabase.getTypesIterator(); fromI.hasNext(); i1++) {
            int i2 = 0;
            Type from = (Type)fromI.next();
            for (Iterator toI = typeDatabase.getTypesIterator(); toI.hasNext(); i2++) {
                Type to = (Type)toI.next();
                System.out.println(i1+" -> "+i2);
                System.out.println(from+" -> "+to);
                TypeTransformation tto = typeDatabase.getTransformation(from, to, Variant.NO_VARIANT);
                System.out.println(tto);
                System.out.println();
            }
        }
    }
}
