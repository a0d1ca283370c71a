package com.elnerix.debugger.ka.osek.controller;

import com.elnerix.cdt.debug.cw.CWExceptionLogger;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementationManager;
import com.elnerix.debugger.ka.osek.utils.OrtiImageResources;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class OSEKLabelProvider implements ILabelProvider {

	/** Logo image */
	private Image fOsekLabelImage;
	/**
	 * Arguments fill these positionally: application name, then implementation name, then version.
	 */
	private static final String OSEK_LABEL_FORMAT = "Application:%1$s, Implementation:%2$s (%3$s)"; //$NON-NLS-1$

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#addListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void addListener(ILabelProviderListener listener) {
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
	 */
	@Override
	public void dispose() {
		// Nothing to do here
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang.Object, java.lang.String)
	 */
	@Override
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.IBaseLabelProvider#removeListener(org.eclipse.jface.viewers.ILabelProviderListener)
	 */
	@Override
	public void removeListener(ILabelProviderListener listener) {
		// Nothing here
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		
		//If label image has not already been created get it here
		if (this.fOsekLabelImage == null) {			
			// The logo is fetched once and cached; if the lookup throws, the field stays null and
			// the next call tries again.
			try {				
				this.fOsekLabelImage = OrtiImageResources.GetImage(OrtiImageResources.ImageType.OsekLogo);
			} catch (Exception e) {
				CWExceptionLogger.log(e);
			}
		}
		return this.fOsekLabelImage;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
	 */
	@Override
	public String getText(Object element) {
		// Both default to "Unknown" so that labels for non-debug elements still show every field.
		String version = "Unknown"; //$NON-NLS-1$
		String implName = "Unknown"; //$NON-NLS-1$
		
		//If we have been passed a debug element
		if (element instanceof IDebugElement) {
			
			//Get the debug target for this debug element
			IDebugTarget debugTarget = ((IDebugElement)element).getDebugTarget();
			
			// Any exception raised while resolving the implementation is logged, and the label
			// text becomes null rather than partial.
			try {
				
				//Using the target's process and the Orti Implementation manager get the version and implementation name
				OrtiImplementation ortii = OrtiImplementationManager.getDefault().GetOrtiImpl(debugTarget.getProcess());
				version = ortii.GetVersion();
				// An empty or missing value falls back to "Unknown", so the label never shows
				// "null" or a blank field.
				if(version == null || version.length() == 0)
					version = "Unknown"; //$NON-NLS-1$
				implName = ortii.GetImplementationName();
				if(implName == null || implName.length() == 0)
					implName = "Unknown"; //$NON-NLS-1$
				return String.format(OSEK_LABEL_FORMAT, debugTarget.getName(), implName, version);
			} catch (Exception e) {
				CWExceptionLogger.log(e);
				return null;
			}
		}
		else {
            // Other elements use their toString() as the application name with both fields
            // "Unknown"; a null element gets null text.
            if (element != null)
                return String.format(OSEK_LABEL_FORMAT, element.toString(), implName, version);
            else
                return null;
		}
	}
}
