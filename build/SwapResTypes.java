// Swaps two resource type ids of package 0x7f after aapt v1 linking (aapt needs attr at type 0x01).
// Usage: java build/SwapResTypes.java <in.ap_> <out.ap_> 0x01 0x04 [--java <R-source-dir>]
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All fix methods read and write the little-endian buffer in place, so every entry keeps its
 * length and only id bytes change.
 */
public class SwapResTypes {
    /**
     * The two type ids being swapped. They are shared static state read by swapType, fixPackage
     * and fixJava, so main must set them before any entry is processed.
     */
    static int typeA, typeB;

    public static void main(String[] args) throws IOException {
        // Integer.decode accepts hex such as "0x01" as well as decimal; with fewer than four
        // arguments this throws before any output is opened.
        typeA = Integer.decode(args[2]);
        typeB = Integer.decode(args[3]);
        try (ZipFile in = new ZipFile(args[0]);
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e : Collections.list(in.entries())) {
                byte[] data;
                try (InputStream is = in.getInputStream(e)) { data = is.readAllBytes(); }
                ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
                // Only resources.arsc goes through fixTable. Any other .xml entry is patched only
                // if it is at least 8 bytes long and its first short is 0x0003, the binary XML
                // chunk type, so plain-text XML passes through unchanged.
                boolean arsc = e.getName().equals("resources.arsc");
                if (arsc) fixTable(b);
                else if (e.getName().endsWith(".xml") && data.length >= 8 && b.getShort(0) == 0x0003) fixXml(b);
                ZipEntry ne = new ZipEntry(e.getName());
                ne.setTime(e.getTime());
                // resources.arsc is always written uncompressed and other entries keep their
                // source method. For a STORED entry, ZipOutputStream needs the size, compressed
                // size and CRC before putNextEntry, or it throws a ZipException.
                ne.setMethod(arsc ? ZipEntry.STORED : e.getMethod());
                if (ne.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    ne.setSize(data.length);
                    ne.setCompressedSize(data.length);
                    ne.setCrc(crc.getValue());
                }
                out.putNextEntry(ne);
                out.write(data);
                out.closeEntry();
            }
        }
        // Option pairs are read after the four fixed arguments, and R.java sources are rewritten
        // only after the archive is complete. For example, "--java gen" at indexes 4 and 5 calls
        // fixJava on gen.
        for (int i = 4; i + 1 < args.length; i += 2)
            if (args[i].equals("--java")) fixJava(Paths.get(args[i + 1]));
    }

    /**
     * With typeA 0x01 and typeB 0x04, 1 maps to 4, 4 maps to 1, and 2 stays 2.
     */
    static int swapType(int t) { return t == typeA ? typeB : t == typeB ? typeA : t; }

    static void fixRef(ByteBuffer b, int pos) {
        int v = b.getInt(pos);
        // Ids from other packages, such as framework 0x01xxxxxx or 0, are left alone. For
        // 0x7f010005 with 1↔4, the mask keeps the package and entry bits and the result is
        // 0x7f040005.
        if (v >>> 24 != 0x7f) return;
        int t = (v >>> 16) & 0xff;
        b.putInt(pos, (v & 0xff00ffff) | swapType(t) << 16);
    }

    // Res_value: size(2) res0(1) dataType(1) data(4)
    static void fixValue(ByteBuffer b, int pos) {
        // dataType is the fourth byte of the Res_value.
        int type = b.get(pos + 3) & 0xff;
        // TYPE_REFERENCE, TYPE_ATTRIBUTE, TYPE_DYNAMIC_REFERENCE, TYPE_DYNAMIC_ATTRIBUTE
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) fixRef(b, pos + 4);
    }

    static int u16(ByteBuffer b, int pos) { return b.getShort(pos) & 0xffff; }

    static void fixTable(ByteBuffer b) {
        // Chunk walk: the header size at +2 is where the first child starts, the total size at +4
        // is the end, and each child's own size at +4 moves to the next chunk. 0x0200 is a package
        // chunk, and its id sits at +8.
        for (int p = u16(b, 2), end = b.getInt(4); p < end; p += b.getInt(p + 4))
            if (u16(b, p) == 0x0200 && b.getInt(p + 8) == 0x7f) fixPackage(b, p);
    }

    static void fixPackage(ByteBuffer b, int pkg) {
        // type-string pool: swap the string offsets of type ids A and B (index = id - 1)
        int pool = pkg + b.getInt(pkg + 268);
        // The string pool's offset array starts right after its header (header size at +2), and
        // its string count is at +8. Type id n names string n-1.
        int offs = pool + u16(b, pool + 2);
        int ia = offs + 4 * (typeA - 1), ib = offs + 4 * (typeB - 1);
        // The check runs before any write, so an id past the pool's string count leaves the buffer
        // untouched.
        if (b.getInt(pool + 8) < Math.max(typeA, typeB)) throw new IllegalStateException("type id beyond type string pool");
        int t = b.getInt(ia);
        b.putInt(ia, b.getInt(ib));
        b.putInt(ib, t);
        // This walks the package's children. 0x0201 type chunks and 0x0202 type-spec chunks both
        // carry the type id byte at +8, and both are renumbered. Spec chunks have no entries, so
        // they stop there.
        for (int c = pkg + u16(b, pkg + 2), end = pkg + b.getInt(pkg + 4); c < end; c += b.getInt(c + 4)) {
            int type = u16(b, c);
            if (type != 0x0201 && type != 0x0202) continue;
            b.put(c + 8, (byte) swapType(b.get(c + 8) & 0xff));
            if (type == 0x0202) continue;
            // entryCount is at +12 and entriesStart at +16 (from the chunk), and the 4-byte offset
            // array follows the chunk header.
            int count = b.getInt(c + 12), entries = c + b.getInt(c + 16), offsets = c + u16(b, c + 2);
            for (int i = 0; i < count; i++) {
                int off = b.getInt(offsets + 4 * i);
                // An offset of -1 (0xFFFFFFFF) marks a missing entry.
                if (off == -1) continue;
                int e = entries + off, size = u16(b, e);
                // Without flag 0x0001 the entry is simple: one Res_value follows the entry header
                // of size bytes.
                if ((u16(b, e + 2) & 0x0001) == 0) { fixValue(b, e + size); continue; }
                fixRef(b, e + 8); // ResTable_map_entry.parent
                // The map count is at +12. Each map item is 12 bytes: a 4-byte attribute id, then
                // an 8-byte Res_value.
                int n = b.getInt(e + 12);
                for (int m = e + size, j = 0; j < n; j++, m += 12) {
                    fixRef(b, m);        // ResTable_map.name (attr id)
                    fixValue(b, m + 4);
                }
            }
        }
    }

    static void fixXml(ByteBuffer b) {
        // Same chunk walk as fixTable, over the XML document's children.
        for (int c = u16(b, 2), end = b.getInt(4); c < end; c += b.getInt(c + 4)) {
            int type = u16(b, c), ext = c + u16(b, c + 2);
            if (type == 0x0180) {                 // RES_XML_RESOURCE_MAP_TYPE
                // The resource map is a run of 4-byte attribute ids filling the rest of its chunk.
                for (int p = ext; p < c + b.getInt(c + 4); p += 4) fixRef(b, p);
            } else if (type == 0x0102) {          // RES_XML_START_ELEMENT_TYPE
                // In the element extension, attributeStart (+8, relative to ext), attributeSize
                // (+10) and attributeCount (+12) locate the attributes. Each attribute's typed
                // value lies 12 bytes in, after namespace, name and raw value.
                int start = u16(b, ext + 8), size = u16(b, ext + 10), n = u16(b, ext + 12);
                for (int i = 0; i < n; i++) fixValue(b, ext + start + i * size + 12);
            } else if (type == 0x0104) {          // RES_XML_CDATA_TYPE
                // The CDATA extension holds a 4-byte string reference and then the typed value.
                fixValue(b, ext + 4);
            }
        }
    }

    static void fixJava(Path dir) throws IOException {
        // Matches literals like 0x7f010005 for either type. CASE_INSENSITIVE also catches
        // upper-case hex, and \b rejects longer hex runs. Rewritten prefixes come out lower case.
        Pattern id = Pattern.compile(String.format("0x7f(%02x|%02x)([0-9a-fA-F]{4})\\b", typeA, typeB), Pattern.CASE_INSENSITIVE);
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            // Only files named exactly R.java are collected, and the walk stream is closed before
            // any file is written.
            files = s.filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String src = Files.readString(f);
            String res = id.matcher(src).replaceAll(m ->
                String.format("0x7f%02x", swapType(Integer.parseInt(m.group(1), 16))) + m.group(2));
            // Files with no match are not rewritten.
            if (!res.equals(src)) Files.writeString(f, res);
        }
    }
}
