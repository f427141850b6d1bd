package org.cybergarage.upnp.std.av.server.object.format;

import java.io.File;
import java.util.HashMap;

import org.cybergarage.upnp.std.av.server.object.Format;
import org.cybergarage.upnp.std.av.server.object.FormatObject;
import org.cybergarage.xml.AttributeList;

/**
 * Implements both the format matcher and the per-file object, so one class both accepts a file and
 * describes it.
 */
public class DefaultFormat implements Format,FormatObject {
	/**
	 * Lookup key for the table: the text after the last dot, or the whole file name when there is
	 * no dot. It stays null until a file is bound, which makes both getters return their
	 * fallbacks.
	 */
	private String extName=null;
	/**
	 * Each instance fills its own copy of this table in the constructor, so every createObject
	 * call rebuilds the full map.
	 */
	private HashMap<String, String> mmtypes=new HashMap<String, String>();
	/**
	 * Holds the file most recently bound by the constructor or by equals(File).
	 */
	private File defile=null;
	/**
	 * Keys are case-sensitive: only "JPEG" and "JPG" have upper-case entries, so "photo.PNG"
	 * misses the table and gets the fallbacks.
	 */
	public DefaultFormat(){
		mmtypes.put("apk", "application/vnd.android.package-archive");
		mmtypes.put("3gpp", "video/3gpp");
		mmtypes.put("3gp", "video/3gpp");
		mmtypes.put("3gpp2", "video/3gpp2");
		mmtypes.put("3g2", "video/3gpp2");
		mmtypes.put("ai", "application/postscript");
		mmtypes.put("aif", "audio/x-aiff");
		mmtypes.put("aifc", "audio/x-aiff");
		mmtypes.put("aiff", "audio/x-aiff");
		mmtypes.put("asc", "text/plain");
		mmtypes.put("atom", "application/atom+xml");
		mmtypes.put("au", "audio/basic");
		mmtypes.put("avi", "video/x-msvideo");
		mmtypes.put("bcpio", "application/x-bcpio");
		mmtypes.put("bin", "application/octet-stream");
		mmtypes.put("bmp", "image/bmp");
		mmtypes.put("cdf", "application/x-netcdf");
		mmtypes.put("cgm", "image/cgm");
		mmtypes.put("class", "application/octet-stream");
		mmtypes.put("cpio", "application/x-cpio");
		mmtypes.put("cpt", "application/mac-compactpro");
		mmtypes.put("csh", "application/x-csh");
		mmtypes.put("css", "text/css");
		mmtypes.put("dcr", "application/x-director");
		mmtypes.put("dif", "video/x-dv");
		mmtypes.put("dir", "application/x-director");
		mmtypes.put("djv", "image/vnd.djvu");
		mmtypes.put("djvu", "image/vnd.djvu");
		mmtypes.put("dll", "application/octet-stream");
		mmtypes.put("dmg", "application/octet-stream");
		mmtypes.put("dms", "application/octet-stream");
		mmtypes.put("doc", "application/msword");
		mmtypes.put("dtd", "application/xml-dtd");
		mmtypes.put("dv", "video/x-dv");
		mmtypes.put("dvi", "application/x-dvi");
		mmtypes.put("dxr", "application/x-director");
		mmtypes.put("eps", "application/postscript");
		mmtypes.put("etx", "text/x-setext");
		mmtypes.put("exe", "application/octet-stream");
		mmtypes.put("ez", "application/andrew-inset");
		mmtypes.put("gif", "image/gif");
		mmtypes.put("gram", "application/srgs");
		mmtypes.put("grxml", "application/srgs+xml");
		mmtypes.put("gtar", "application/x-gtar");
		mmtypes.put("hdf", "application/x-hdf");
		mmtypes.put("hqx", "application/mac-binhex40");
		mmtypes.put("htm", "text/html");
		mmtypes.put("html", "text/html");
		mmtypes.put("ice", "x-conference/x-cooltalk");
		mmtypes.put("ico", "image/x-icon");
		mmtypes.put("ics", "text/calendar");
		mmtypes.put("ief", "image/ief");
		mmtypes.put("ifb", "text/calendar");
		mmtypes.put("iges", "model/iges");
		mmtypes.put("igs", "model/iges");
		mmtypes.put("jnlp", "application/x-java-jnlp-file");
		mmtypes.put("jp2", "image/jp2");
		mmtypes.put("jpe", "image/jpeg");
		mmtypes.put("jpeg", "image/jpeg");
		mmtypes.put("JPEG", "image/jpeg");
		mmtypes.put("jpg", "image/jpeg");
		mmtypes.put("JPG", "image/jpeg");
		mmtypes.put("js", "application/x-javascript");
		mmtypes.put("kar", "audio/midi");
		mmtypes.put("latex", "application/x-latex");
		mmtypes.put("lha", "application/octet-stream");
		mmtypes.put("lzh", "application/octet-stream");
		mmtypes.put("m3u", "audio/x-mpegurl");
		mmtypes.put("m4a", "audio/mp4a-latm");
		mmtypes.put("m4b", "audio/mp4a-latm");
		mmtypes.put("m4p", "audio/mp4a-latm");
		mmtypes.put("m4u", "video/vnd.mpegurl");
		mmtypes.put("m4v", "video/x-m4v");
		mmtypes.put("mac", "image/x-macpaint");
		mmtypes.put("man", "application/x-troff-man");
		mmtypes.put("mathml", "application/mathml+xml");
		mmtypes.put("me", "application/x-troff-me");
		mmtypes.put("mesh", "model/mesh");
		mmtypes.put("mid", "audio/midi");
		mmtypes.put("midi", "audio/midi");
		mmtypes.put("mif", "application/vnd.mif");
		mmtypes.put("mov", "video/quicktime");
		mmtypes.put("movie", "video/x-sgi-movie");
		mmtypes.put("mp2", "audio/mpeg");
		mmtypes.put("mp3", "audio/mpeg");
		mmtypes.put("mp4", "video/mp4");
		mmtypes.put("wmv","video/mp4");
		mmtypes.put("mpe", "video/mpeg");
		mmtypes.put("mpeg", "video/mpeg");
		mmtypes.put("mpg", "video/mpeg");
		mmtypes.put("mpga", "audio/mpeg");
		mmtypes.put("ms", "application/x-troff-ms");
		mmtypes.put("msh", "model/mesh");
		mmtypes.put("mxu", "video/vnd.mpegurl");
		mmtypes.put("nc", "application/x-netcdf");
		mmtypes.put("oda", "application/oda");
		mmtypes.put("ogg", "application/ogg");
		mmtypes.put("pbm", "image/x-portable-bitmap");
		mmtypes.put("pct", "image/pict");
		mmtypes.put("pdb", "chemical/x-pdb");
		mmtypes.put("pdf", "application/pdf");
		mmtypes.put("pgm", "image/x-portable-graymap");
		mmtypes.put("pgn", "application/x-chess-pgn");
		mmtypes.put("pic", "image/pict");
		mmtypes.put("pict", "image/pict");
		mmtypes.put("png", "image/png");
		mmtypes.put("pnm", "image/x-portable-anymap");
		mmtypes.put("pnt", "image/x-macpaint");
		mmtypes.put("pntg", "image/x-macpaint");
		mmtypes.put("ppm", "image/x-portable-pixmap");
		mmtypes.put("ppt", "application/vnd.ms-powerpoint");
		mmtypes.put("ps", "application/postscript");
		mmtypes.put("qt", "video/quicktime");
		mmtypes.put("qti", "image/x-quicktime");
		mmtypes.put("qtif", "image/x-quicktime");
		mmtypes.put("ra", "audio/x-pn-realaudio");
		mmtypes.put("ram", "audio/x-pn-realaudio");
		mmtypes.put("ras", "image/x-cmu-raster");
		mmtypes.put("rdf", "application/rdf+xml");
		mmtypes.put("rgb", "image/x-rgb");
		mmtypes.put("rm", "application/vnd.rn-realmedia");
		mmtypes.put("roff", "application/x-troff");
		mmtypes.put("rtf", "text/rtf");
		mmtypes.put("rtx", "text/richtext");
		mmtypes.put("sgm", "text/sgml");
		mmtypes.put("sgml", "text/sgml");
		mmtypes.put("sh", "application/x-sh");
		mmtypes.put("shar", "application/x-shar");
		mmtypes.put("silo", "model/mesh");
		mmtypes.put("sit", "application/x-stuffit");
		mmtypes.put("skd", "application/x-koan");
		mmtypes.put("skm", "application/x-koan");
		mmtypes.put("skp", "application/x-koan");
		mmtypes.put("skt", "application/x-koan");
		mmtypes.put("smi", "application/smil");
		mmtypes.put("smil", "application/smil");
		mmtypes.put("snd", "audio/basic");
		mmtypes.put("so", "application/octet-stream");
		mmtypes.put("spl", "application/x-futuresplash");
		mmtypes.put("src", "application/x-wais-source");
		mmtypes.put("sv4cpio", "application/x-sv4cpio");
		mmtypes.put("sv4crc", "application/x-sv4crc");
		mmtypes.put("svg", "image/svg+xml");
		mmtypes.put("swf", "application/x-shockwave-flash");
		mmtypes.put("t", "application/x-troff");
		mmtypes.put("tar", "application/x-tar");
		mmtypes.put("tcl", "application/x-tcl");
		mmtypes.put("tex", "application/x-tex");
		mmtypes.put("texi", "application/x-texinfo");
		mmtypes.put("texinfo", "application/x-texinfo");
		mmtypes.put("tif", "image/tiff");
		mmtypes.put("tiff", "image/tiff");
		mmtypes.put("tr", "application/x-troff");
		mmtypes.put("tsv", "text/tab-separated-values");
		mmtypes.put("txt", "text/plain");
		mmtypes.put("ustar", "application/x-ustar");
		mmtypes.put("vcd", "application/x-cdlink");
		mmtypes.put("vrml", "model/vrml");
		mmtypes.put("vxml", "application/voicexml+xml");
		mmtypes.put("wav", "audio/x-wav");
		mmtypes.put("wbmp", "image/vnd.wap.wbmp");
		mmtypes.put("wbmxl", "application/vnd.wap.wbxml");
		mmtypes.put("wml", "text/vnd.wap.wml");
		mmtypes.put("wmlc", "application/vnd.wap.wmlc");
		mmtypes.put("wmls", "text/vnd.wap.wmlscript");
		mmtypes.put("wmlsc", "application/vnd.wap.wmlscriptc");
		mmtypes.put("wrl", "model/vrml");
		mmtypes.put("xbm", "image/x-xbitmap");
		mmtypes.put("xht", "application/xhtml+xml");
		mmtypes.put("xhtml", "application/xhtml+xml");
		mmtypes.put("xls", "application/vnd.ms-excel");
		mmtypes.put("xml", "application/xml");
		mmtypes.put("xpm", "image/x-xpixmap");
		mmtypes.put("xsl", "application/xml");
		mmtypes.put("xslt", "application/xslt+xml");
		mmtypes.put("xul", "application/vnd.mozilla.xul+xml");
		mmtypes.put("xwd", "image/x-xwindowdump");
		mmtypes.put("xyz", "chemical/x-xyz");
		mmtypes.put("zip", "application/zip");
		mmtypes.put("rmvb", "video/vnd.rn-realvideo");
		mmtypes.put("flv", "video/x-flv");
		// A second put for "rm" replaces the earlier "application/vnd.rn-realmedia" entry, so "rm"
		// resolves to a video type and getMediaClass reports it as a video item.
		mmtypes.put("rm", "video/vnd.rn-realvideo");
		mmtypes.put("mpg4", "video/mp4");
		mmtypes.put("mkv", "video/x-matroska");
	}
	/**
	 * this() must run first so the table exists before any lookup. Examples: "a.tar.gz" keeps
	 * "gz", "README" keeps "README", ".hidden" keeps "hidden", and "clip." becomes the empty
	 * string, which matches no entry.
	 */
	DefaultFormat(File f){
		this();
		if(f!=null){
			defile=f;
			extName=f.getName();
			
			int index=extName.lastIndexOf(".");
			if(index>=0)
				extName=extName.substring(index+1);
		}
	}
	/**
	 * Returns true for every argument, null included, so this format claims any file offered to
	 * it. As a side effect it rebinds this instance's file and extension. For a non-null file
	 * whose name ends in a dot, such as "clip.", the guard below keeps the whole name "clip."
	 * rather than an empty extension; either way the lookup misses.
	 */
	@Override
	public boolean equals(File file) {
		if(file!=null){
			defile=file;
			extName=file.getName();
			
			int index=extName.lastIndexOf(".");
			// Both conditions are needed: index >= 0 means a dot exists, and index+1 < length
			// means at least one character follows it.
			if(index>=0&&(index+1)<extName.length())
				extName=extName.substring(index+1);
		}
		return true;
	}
	/**
	 * Binds the new instance to the file through the package-private constructor, leaving this
	 * instance's state as it was.
	 */
	@Override
	public FormatObject createObject(File file){
		return new DefaultFormat(file);
	}
	@Override
	public String getMimeType() {
		if(extName!=null){
			String s=mmtypes.get(extName);
			if(s!=null)
				return s;
		}
		return "*/*";
	}
	@Override
	public String getMediaClass() {
		// Default class for files whose extension is unknown or whose MIME type names none of the
		// three media kinds.
		String clazz="object.item";
		if(extName!=null){
			String mt=mmtypes.get(extName);
			if(mt!=null){
				// The class is chosen by substring tests on the MIME type in the order image,
				// audio, video, and the first match wins. Example: "clip.mkv" gives
				// "video/x-matroska", which has no "image" or "audio" but has "video", so the
				// result is "object.item.videoItem". "doc.pdf" gives "application/pdf", which
				// falls through to "object.item".
				if(mt.contains("image"))
					return "object.item.imageItem.photo";
				else
					if(mt.contains("audio"))
						return "object.item.audioItem.musicTrack";
				else
					if(mt.contains("video"))
						return "object.item.videoItem";
			}
		}
		return clazz;
	}
	/**
	 * Returns a new, empty list on each call, so callers may modify it without affecting later
	 * calls.
	 */
	@Override
	public AttributeList getAttributeList() {
		return new AttributeList();
	}
	/**
	 * The title is always empty; nothing is read from the bound file's name or contents.
	 */
	@Override
	public String getTitle() {
		return "";
	}
	/**
	 * The creator is always empty, like the title.
	 */
	@Override
	public String getCreator() {
		return "";
	}
}
