/*
 * Stand-in for CDT's image registry (CDT is not on Maven Central): a blank placeholder image per key.
 */
package org.eclipse.cdt.internal.ui;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class CPluginImages
{
    private static Map<String, Image> s_images = new HashMap<String, Image>();

    public static synchronized Image get(String key)
    {
        return s_images.computeIfAbsent(key, k -> new Image(Display.getCurrent(), 16, 16));
    }
}
