// Stand-in for Minecraft: net.minecraft.nbt.NbtIo, reads gzip-compressed binary NBT (as structure
// templates are stored). Byte and long arrays are not read: the stand-in has no use for them.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class NbtIo {
    private NbtIo() {}

    /**
     * No NbtAccounter is taken, so size and nesting depth go unchecked, whereas Minecraft's
     * readCompressed takes one that caps both.
     */
    public static CompoundTag readCompressed(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(new GZIPInputStream(in));
        if (data.readByte() != 10) throw new IOException("Root tag must be a compound");
        data.readUTF();
        return (CompoundTag) read(data, 10);
    }

    private static Tag read(DataInput in, int type) throws IOException {
        return switch (type) {
            case 1 -> new NumericTag(in.readByte());
            case 2 -> new NumericTag(in.readShort());
            case 3 -> new NumericTag(in.readInt());
            case 4 -> new NumericTag(in.readLong());
            case 5 -> new NumericTag(in.readFloat());
            case 6 -> new NumericTag(in.readDouble());
            case 8 -> new StringTag(in.readUTF());
            case 9 -> {
                int elementType = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(in, elementType));
                yield list;
            }
            case 10 -> {
                CompoundTag compound = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) compound.put(in.readUTF(), read(in, t));
                yield compound;
            }
            case 11 -> {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                yield new IntArrayTag(values);
            }
            default -> throw new IOException("Unsupported NBT tag type " + type);
        };
    }
}
