package com.ralsadex.simpletv.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * Every resource that aapt packs must carry the id that the given R.java compiles into the code:
 * an unpinned or drifted resource would make the code load the wrong one.
 */
public class ResourceIdsTest {

    @Test
    public void everyPackedResourceKeepsItsIdFromRJava() throws Exception {
        File aaptR = new File(System.getProperty("build.dir", "target"), "aapt-r/R.java");
        String text = new String(Files.readAllBytes(aaptR.toPath()), "UTF-8");
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{([^}]*)\\}").matcher(text);
        int checked = 0;
        while (cls.find()) {
            if (cls.group(1).equals("styleable")) {
                continue;
            }
            Class<?> given = Class.forName(R.class.getName() + "$" + cls.group(1));
            Matcher field = Pattern.compile("int (\\w+)=(0x[0-9a-f]+);").matcher(cls.group(2));
            while (field.find()) {
                Field f = given.getField(field.group(1));
                assertEquals(cls.group(1) + "/" + field.group(1),
                        Integer.decode(field.group(2)).intValue(), f.getInt(null));
                checked++;
            }
        }
        assertTrue(checked > 0);
    }
}
