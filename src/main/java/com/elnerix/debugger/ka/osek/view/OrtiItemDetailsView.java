/*
 * Shows a read-only text description of an ORTI object or attribute and turns words in it into
 * clickable links. setText loads the text into the viewer and colors every token for which
 * m_info.GetObjectForTag returns an object. As the mouse moves, detectHyperlinks finds the word
 * under the pointer and wraps its tagged object in an OrtiHyperLink. The custom presenter
 * underlines only the link under the pointer. Opening a link fires an SWT.Selection event from
 * this composite, carrying that object, to its own listeners.
 */
package com.elnerix.debugger.ka.osek.view;

import com.elnerix.debugger.ka.osek.orti.model.OrtiImplementation;
import com.elnerix.debugger.ka.osek.utils.OrtiGlobal;

import corba.oseka.OrtiObject;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.MatchResult;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentListener;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.text.hyperlink.DefaultHyperlinkPresenter;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlinkPresenter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Widget;

/**
 * HyperLinks Text Control to present ORTI item details
 */

public class OrtiItemDetailsView extends Composite implements IHyperlinkDetector{

	/**
	 * HLink text color styles
	 * 
	 */
	private Color fInfoColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLACK);
	/**
	 * Color of the link under the pointer; since it equals the unhovered color, only the underline
	 * set in highlightRegion tells the two states apart.
	 */
	private Color fHyperLinkColor	= Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
	private Color fUnhoverHyperLinkColor = Display.getCurrent().getSystemColor(SWT.COLOR_BLUE);
	
	//fields views panels
	private TextViewer flinksViewPanel;
	 
	//HyperLink presenter
	private IHyperlinkPresenter fHlinkPresenter;
	
	// .orti file parser object
	private OrtiImplementation.ImplObjectInfo m_info;
	
	//Hyperlink on mouse move - highlight the hlink text by the <m_highLightHyperLink>
	private IHyperlink m_highLightHyperLink;
	
	//known hyperlinks of the current text
	private List<IHyperlink> fCrtHyperLinks = new LinkedList<IHyperlink>();
	
	/**
	 * constructor
	 * 
	 * @param parent
	 * @param style
	 * @param info
	 */
	public OrtiItemDetailsView(Composite parent, int style, OrtiImplementation.ImplObjectInfo info) {
		super(parent, style);
		setLayout(new FormLayout());				
		m_info = info;
		// create and set data for the DetailsViewPanel 
		flinksViewPanel = new TextViewer(this, SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
		flinksViewPanel.setDocument(new Document());
		FormData fd = new FormData();			
		fd.left = new FormAttachment(0, 0);
		fd.right = new FormAttachment(100, 0);
		fd.top = new FormAttachment(0, 1);
		fd.bottom = new FormAttachment(100, 1);
		flinksViewPanel.getTextWidget().setLayoutData(fd);
		flinksViewPanel.getTextWidget().setBackground(getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		flinksViewPanel.getTextWidget().setFont(JFaceResources.getFont("org.eclipse.jface.textfont"));
		flinksViewPanel.setEditable(false);
		// create HLink presenter
		fHlinkPresenter = createHyperLinkPresenter();
	
		// set the Hlink presenter as a document listener
		flinksViewPanel.setHyperlinkPresenter(fHlinkPresenter);
		// Links the presenter to document changes when it can listen for them, so its shown links
		// can react when setText replaces the text.
		if (fHlinkPresenter instanceof IDocumentListener) {			
			flinksViewPanel.getDocument().addDocumentListener((IDocumentListener) fHlinkPresenter);
		}
		
		// A state mask of 0 lets links be detected on plain mouse hover, with no modifier key
		// held.
		flinksViewPanel.setHyperlinkDetectors(new IHyperlinkDetector[] { this }, 0);	
	}
	
	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {

		// Lays out children and then returns the current size, so the hints are ignored and the
		// parent's layout decides the size.
		layout();

		return getSize();
	}	
	
	
	public void showOrtiObject(OrtiObject object) {
		
		StringBuilder desc = new StringBuilder();

		// Falls back to a fixed message when either the object or the ORTI info is missing, so the
		// view always gets some text.
		if (object != null && m_info != null) {
			desc.append(m_info.GetObjectDescription(object));
		} else {
			desc.append("No description available.");
		}
		
		setText(desc.toString());
	}


	public void showOrtiObjectAttribute(OrtiObject object,
			String attributeName) {
		StringBuilder desc = new StringBuilder();

		if (object != null && m_info != null) {
			// The object's own attribute text comes first, then a blank line, then the
			// implementation-level text for the same attribute name.
			desc.append(m_info.GetObjectAttrDescription(object.name,
					attributeName));
			desc.append("\n");
			desc.append("\n");
			desc.append(m_info.GetImplAttrDescription(attributeName));
		} else {
			desc.append("No description available.");
		}
		
		setText(desc.toString());
	}
	
	//creating the hyperlink presenter
	
	private IHyperlinkPresenter createHyperLinkPresenter() {

		IHyperlinkPresenter hlPresenter = new DefaultHyperlinkPresenter(fHyperLinkColor) {
			
			StyleRange fStyleRangeHLink = new StyleRange();
			
			// Underlines and colors one link's region in the text widget, or removes the
			// underline, then asks the viewer to redraw just that range.
			private void highlightRegion(IHyperlink hlink, boolean highlight)
			{	
				fStyleRangeHLink.start = hlink.getHyperlinkRegion().getOffset();
				fStyleRangeHLink.length = hlink.getHyperlinkRegion().getLength();
				fStyleRangeHLink.underline = highlight;		
				if (highlight)
					fStyleRangeHLink.foreground = fHyperLinkColor;
				else
					fStyleRangeHLink.foreground = fUnhoverHyperLinkColor;
				flinksViewPanel.getTextWidget().setStyleRange(fStyleRangeHLink);
				flinksViewPanel.invalidateTextPresentation(fStyleRangeHLink.start, fStyleRangeHLink.length);
				
			}

			@Override
			public void showHyperlinks(IHyperlink[] hyperlinks) {
				
				// An empty or null array changes nothing, so the link that is already highlighted
				// stays highlighted.
				if (hyperlinks == null || hyperlinks.length < 1)
					return;				

				super.showHyperlinks(hyperlinks);
								
				// Only one link is underlined at a time: the last highlighted one is reset first.
				// Of several links, only the first gets the highlight.
				if (m_highLightHyperLink != null) // some other previous region was highlighted
					highlightRegion(m_highLightHyperLink, false);
				
				m_highLightHyperLink = hyperlinks[0];
				highlightRegion(m_highLightHyperLink, true);			
				
				
			}

			@Override
			public void hideHyperlinks() {
				
				super.hideHyperlinks();				
				// Clearing m_highLightHyperLink means the next showHyperlinks will not try to
				// reset a region that is no longer shown.
				if (m_highLightHyperLink != null)
				{
					highlightRegion(m_highLightHyperLink, false);
					m_highLightHyperLink = null;
				}			
			}

			
			
		};
		return hlPresenter;
	}
	

	/**
	 * set text with the default info color
	 * 
	 * @param text
	 */
		public void setText(String text) {
		setText(text, fInfoColor);
	}

	public void setText(String text, Color color) {

		// A null color falls back to the default info color.
		if (color != null){
			flinksViewPanel.setTextColor(color);
		}
		else{
			flinksViewPanel.setTextColor(fInfoColor);
		}
		
		flinksViewPanel.getDocument().set(text);
		// Known links belong to the old text, so they are cleared before the new text is scanned.
		fCrtHyperLinks.clear();
	    hyperLinksParser(text);
	}
	
	public Widget getTextControl() {
		return flinksViewPanel.getTextWidget();
	}
	
	
	/**
	 * Delimiters are Unicode space characters, as Character.isSpaceChar decides, plus double
	 * quote, single quote, semicolon and colon.
	 */
	private boolean isDelimiterChar(char ch)
	{
		if ( !Character.isSpaceChar(ch) && ch != '"' && ch != '\'' && 
			 ch != ';' && ch != ':')
			return false;
		
		return true;
	}
	
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
	{
		if (region == null || textViewer == null)
			return null;
		
		IDocument document = textViewer.getDocument();
		if (document == null)
			return null;
		
		int offset = region.getOffset();
		String textLine = ""; //line
		
		IRegion lineInfo = null;
		try {
			lineInfo = document.getLineInformationOfOffset(offset);
			textLine = document.get(lineInfo.getOffset(), lineInfo.getLength());
		} catch (BadLocationException e) {
			return null;
		}
	
		// begin and end start at the pointer's column in the line. end moves right up to the first
		// delimiter, and begin moves left to just after the previous one. For the line "TASK foo:
		// run" with the pointer on the 'o' at column 6, end stops at 8 (':') and begin at 5,
		// giving the word "foo".
		int begin = offset - lineInfo.getOffset();
		int end = begin;
		
		
		for (; end < textLine.length() && !isDelimiterChar(textLine.charAt(end)); ++end);
		for (; begin-1 >=0 && !isDelimiterChar(textLine.charAt(begin-1)); --begin);
	
		//seek for this text work in hyperlinks
		Iterator<IHyperlink> iterator = fCrtHyperLinks.iterator();
		while (iterator.hasNext()) {
			IHyperlink link = iterator.next();
			region = link.getHyperlinkRegion();
			if (region.getOffset() == begin && region.getLength() ==  end-begin+1)
				return new IHyperlink[]{link};
		}
		
		// A pointer on a delimiter leaves end equal to begin, so no word exists.
		if (end <= begin)
			return null;
		
		//extract word
		String urlString = textLine.substring(begin, end);
		if (urlString == null || urlString.length() <= 0)
			return null;
		
		// Only words that the ORTI info maps to an object become links, and that object travels
		// with the link's region.
		Object data = m_info != null ? m_info.GetObjectForTag(urlString) : null;
		//no object to present as hlink
		if (data == null)
			return null;
		
		//region offset is absolute
		OrtiRegion lregion = new OrtiRegion(lineInfo.getOffset()+begin, end-begin, data);
		
		return new IHyperlink[]{new OrtiHyperLink(lregion, urlString)};
	}
	
	
	
	private void hyperLinksParser(String text)
	{
		// Each token matched in the text is checked against the ORTI info. scanner.match() gives
		// the token's offsets in the whole text, and these are the same as the widget offsets
		// because the document holds exactly this text.
		Scanner scanner = new Scanner(text);		
		scanner.useDelimiter("[\\s'\";:]+?");
		while (m_info != null && scanner.hasNext())
		{
			String token = scanner.next();
			//check to see if the token shall be presented as hlink
			Object data  = m_info.GetObjectForTag(token);
			if (data != null)
			{
				MatchResult result = scanner.match();				
				setHyperLinkStyleRange(result.start(), result.end());
			}
		}
	}
	
	/**
	 * Colors the range [start, end) in the unhovered link color without an underline, so links can
	 * be seen before the pointer reaches them.
	 */
	private void setHyperLinkStyleRange(int start, int end)
	{
		StyleRange range = new StyleRange();
		range.start = start;
		range.length = end - start;
		range.foreground = fUnhoverHyperLinkColor;
		
		flinksViewPanel.getTextWidget().setStyleRange(range);
	}
	
	
	
	//Hyperlink class
	class OrtiHyperLink implements IHyperlink
	{
		private OrtiRegion fRegion;
		//hlink label
		private String fHLinkText;
		
		
		private OrtiHyperLink(OrtiRegion reg, String hLinkTxt)
		{
			fRegion = reg;
			fHLinkText = hLinkTxt;
		}
		
		@Override
		public IRegion getHyperlinkRegion() {
			
			return fRegion;
		}

		@Override
		public String getHyperlinkText() {		
			return fHLinkText;
		}

		/**
		 * Label displayed on the hyperlink open
		 */
		@Override
		public String getTypeLabel() {
			
			return fHLinkText;
		}
		
		@Override
		public void open() {
			
			Object data = fRegion.getData();
			
			// The detail value lets Selection listeners of this view tell a link click apart from
			// other selections, and data carries the object found for the tag.
			Event event = new Event();
			event.data = data;
			event.type = SWT.Selection;
			event.detail = OrtiGlobal.ORTI_EVENT_TYPE;
			event.widget = OrtiItemDetailsView.this;
			OrtiItemDetailsView.this.notifyListeners(SWT.Selection, event);		
		}
		
	}		
	
	/**
	 * A text region that also keeps the ORTI object matched for its word, so open() can pass it
	 * on.
	 */
	class OrtiRegion extends Region
	{
		private Object fdata;
		
		public OrtiRegion(int offset, int length, Object data) {
			super(offset, length);
			
			setData(data);
		}

		public void setData(Object fdata) {
			this.fdata = fdata;
		}

		public Object getData() {
			return fdata;
		}
		
	}
}
