/*
 * Converts the adjustable-variables LUT between objects and the byte layout described below.
 * toByteArray first sums the exact size and then writes the counts and points in order.
 * fromByteArray rejects any other format version, reads the nested counts, and calls checkFinished
 * at the end.
 */
package sbgc.adj_var_parser;

import java.util.ArrayList;
import java.util.List;

import sbgc.service.SerialCommand;

/**
 * Adjustable-variables LUT as stored in board file 1280, little-endian:
 * version u8, number of sources u8, then for each source: signal id u16, number of tables u8,
 * and for each table: variable id u8, number of points u8, points as [x s16 (raw signal), y s16].
 */
public class AdjVarData {

    public static final int FORMAT_VER_CUR = 1;

    public List<AdjVarSource> sources = new ArrayList<AdjVarSource>();

    public byte[] toByteArray() throws Exception {
        // The size starts at 2 for the version and source count, adds 3 per source, and adds 2 + 4
        // per point for each table. One source with one 5-point table gives 2 + 3 + 2 + 20 = 27.
        int size = 2;
        for (AdjVarSource src : sources) {
            size += 3;
            for (AdjVarSource.VarLUT lut : src.luts)
                size += 2 + lut.x.length * 4;
        }

        // The buffer gets exactly the summed size, and only its data bytes are returned.
        SerialCommand cmd = new SerialCommand(0, size);
        cmd.writeByte(FORMAT_VER_CUR);
        cmd.writeByte(sources.size());
        for (AdjVarSource src : sources) {
            cmd.writeWord(src.signalId);
            cmd.writeByte(src.luts.size());
            for (AdjVarSource.VarLUT lut : src.luts) {
                cmd.writeByte(lut.varId);
                // One count byte covers both arrays, and y is indexed by x's length, so y needs at
                // least as many entries as x.
                cmd.writeByte(lut.x.length);
                for (int i = 0; i < lut.x.length; i++) {
                    cmd.writeWord(lut.x[i]);
                    cmd.writeWord(lut.y[i]);
                }
            }
        }
        return cmd.data;
    }

    public static AdjVarData fromByteArray(byte[] bytes) throws Exception {
        SerialCommand cmd = new SerialCommand(0, bytes);
        // Any version other than FORMAT_VER_CUR stops parsing before any data is read.
        int ver = cmd.readByte();
        if (ver != FORMAT_VER_CUR)
            throw new Exception("Unsupported format version of adjustable variables LUT: " + ver);

        AdjVarData data = new AdjVarData();
        int numSources = cmd.readByte();
        for (int s = 0; s < numSources; s++) {
            AdjVarSource src = new AdjVarSource();
            src.signalId = cmd.readWordUnsigned();
            int numLuts = cmd.readByte();
            for (int l = 0; l < numLuts; l++) {
                AdjVarSource.VarLUT lut = new AdjVarSource.VarLUT();
                lut.varId = cmd.readByte();
                int n = cmd.readByte();
                // Both arrays get the point count read just above, which keeps x and y the same
                // length.
                lut.x = new int[n];
                lut.y = new int[n];
                for (int i = 0; i < n; i++) {
                    lut.x[i] = cmd.readWord();
                    lut.y[i] = cmd.readWord();
                }
                src.luts.add(lut);
            }
            data.sources.add(src);
        }
        // Called after everything the counts describe has been read.
        cmd.checkFinished();
        return data;
    }
}
