/*
 * Looks up images by ImageType and keeps them in a static EnumMap, so each type is resolved once a
 * lookup succeeds. Local types are created from the plugin's icons folder. The other types come
 * from the CDT and debug UI image registries by key. A failed lookup is not cached and is tried
 * again on the next call.
 */
package com.elnerix.debugger.ka.osek.utils;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.debugger.ka.osek.OsekPlugin;

import java.util.EnumMap;
import java.util.Map;

import org.eclipse.cdt.internal.ui.CPluginImages;
import org.eclipse.debug.internal.ui.DebugPluginImages;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OrtiImageResources
{
	/**
	 * Shared by all callers and holds only non-null images.
	 */
	private static Map<ImageType, Image> fResMap = new EnumMap<>(ImageType.class);

	public static Image GetImage(ImageType type)
	{
		Image img = fResMap.get(type);

		if (img == null)
		{
			switch(type.bundle)
			{
				case Local:
					try
					{
						// Creates a new Image from the descriptor. Any exception, including a null
						// descriptor for a missing icon, is logged and leaves img null.
						img = AbstractUIPlugin.imageDescriptorFromPlugin(OsekPlugin.getPluginId(), "icons/"+type.fileName).createImage();
					} catch (Exception exc)
					{
						CWExceptionLogger.log(exc);
						img = null;
					}
					break;
				case DebugPluginUI:
					img = DebugPluginImages.getImage(type.fileName);
					break;
				case CdtUI:
					img = CPluginImages.get(type.fileName);
					break;
				default:
					break;
			}

			if (img != null)
				fResMap.put(type, img);
		}

		return img;
	}

	private static enum ImageBundles
	{
		Local, DebugPluginUI, CdtUI
	}

	public static enum ImageType
	{
		OsekLogo(ImageBundles.Local, "oseklogo.ico"),

		Error(ImageBundles.CdtUI, "org.eclipse.cdt.ui.error_obj.gif"),
		Warning(ImageBundles.CdtUI, "org.eclipse.cdt.ui.warning_obj.gif"),

		OrtiImplObject(ImageBundles.CdtUI, "org.eclipse.cdt.ui.class_obj.gif"),
		VSOrtiImplObject(ImageBundles.CdtUI, "org.eclipse.cdt.ui.typedef_obj.gif"),
		OrtiObject(ImageBundles.CdtUI, "org.eclipse.cdt.ui.variable_obj.gif"),

		OrtiAttribute(ImageBundles.CdtUI, "org.eclipse.cdt.ui.field_public_obj.gif"),
		OrtiEnum(ImageBundles.CdtUI, "org.eclipse.cdt.ui.enum_obj.gif"),
		OrtiString(ImageBundles.CdtUI, "org.eclipse.cdt.ui.struct_obj.gif"),
		OrtiCtype(ImageBundles.CdtUI, "org.eclipse.cdt.ui.classfo_obj.gif"),

		TracedAttr(ImageBundles.CdtUI, "org.eclipse.cdt.ui.exec_dbg_obj.gif"),

		EnterSection(ImageBundles.DebugPluginUI, "IMG_ELCL_STEP_INTO"),
		ExitSection(ImageBundles.DebugPluginUI, "IMG_ELCL_STEP_RETURN");



		/**
		 * For Local this is a file name under icons/; for the other bundles it is a registry key.
		 */
		public String fileName;
		public ImageBundles bundle;

		private ImageType(ImageBundles bundle, String file)
		{
			this.bundle = bundle;
			fileName = file;
		}
	}

}
