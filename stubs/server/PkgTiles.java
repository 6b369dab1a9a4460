// Stands for the SDK's server: the Tiles package and the map server's tiles, plain placeholder PNGs.
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * maps.txt: id;dispName;maxZoom;sortIndex;scale;backgroundColor;floor;tileLeftOut;slideActive. Each map has 2^z x 2^z tiles
 * of 256 px at zoom z, named map&lt;id&gt;_&lt;z&gt;_&lt;x&gt;_&lt;y&gt;.3cm; tileLeftOut (z_x_y) is served by the map
 * server but left out of the package.
 */
public class PkgTiles implements PackageGenerator {

    @Override
    public void generate(LocalServer server, File packageDir) throws Exception {
        for (String[] map : server.read("maps.txt")) {
            for (Map.Entry<String, byte[]> tile : tiles(map).entrySet()) {
                if (!tile.getKey().equals("map" + map[0] + "_" + map[7] + ".3cm")) {
                    File f = new File(packageDir, "low/" + map[0] + "/" + tile.getKey());
                    f.getParentFile().mkdirs();
                    Files.write(f.toPath(), tile.getValue());
                }
            }
        }
    }

    static Map<String, byte[]> tiles(LocalServer server) throws Exception {
        Map<String, byte[]> all = new LinkedHashMap<String, byte[]>();
        for (String[] map : server.read("maps.txt")) {
            all.putAll(tiles(map));
        }
        return all;
    }

    private static Map<String, byte[]> tiles(String[] map) throws Exception {
        Map<String, byte[]> tiles = new LinkedHashMap<String, byte[]>();
        for (int z = 0; z <= Integer.parseInt(map[2]); z++) {
            for (int x = 0; x < 1 << z; x++) {
                for (int y = 0; y < 1 << z; y++) {
                    BufferedImage img = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = img.createGraphics();
                    g.setColor(Color.decode(map[5]));
                    g.fillRect(0, 0, 256, 256);
                    g.setColor(Color.GRAY);
                    g.drawRect(0, 0, 255, 255);
                    g.dispose();
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", png);
                    tiles.put("map" + map[0] + "_" + z + "_" + x + "_" + y + ".3cm", png.toByteArray());
                }
            }
        }
        return tiles;
    }
}
