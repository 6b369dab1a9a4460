// Stands for the SDK's server: the MapData package, ralnono.db and zones.bin computed from maps.txt and zones.txt.
package server;

import com.ralnono.lbs.protobuf.model.map.ProtoMapPoint.PBMapPoint;
import com.ralnono.lbs.protobuf.model.map.ProtoMapTile.PBMapTile;
import com.ralnono.lbs.protobuf.model.map.ProtoMapZone.PBMapZone;
import com.ralnono.lbs.protobuf.model.map.ProtoMapZones.PBMapZones;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.List;
import java.util.Properties;

/**
 * zones.txt: zoneId;mapId;label;actionType;actionParameter;polygon as "x,y x,y ..." in map units (256 units a side,
 * the width of the zoom-0 tile). actionType follows ISEZoneAction (4 = display child map, parameter = child map id).
 * Optional: the front line "x,y x,y", then the zone's external POI ids "id,id" (ExternalZonePoi rows at the zone centre).
 */
public class PkgMapData implements PackageGenerator {

    @Override
    public void generate(LocalServer server, File packageDir) throws Exception {
        List<String[]> maps = server.read("maps.txt");
        List<String[]> zones = server.read("zones.txt");
        try (Connection db = new org.sqlite.JDBC().connect("jdbc:sqlite:" + new File(packageDir, "ralnono.db"), new Properties());
                Statement st = db.createStatement()) {
            st.execute("CREATE TABLE Site (mapRootId INTEGER)");
            st.execute("CREATE TABLE Map (id INTEGER PRIMARY KEY, dispName TEXT, isDebugMap INTEGER, sortIndex INTEGER, scale REAL,"
                    + " displayBackgroundTile INTEGER, isMapSlideActive INTEGER, isOriented INTEGER, azimuth REAL, isGeoref INTEGER,"
                    + " h11 REAL, h12 REAL, h21 REAL, h22 REAL, off1 REAL, off2 REAL, mapTypeId INTEGER, floor INTEGER, floorName TEXT,"
                    + " extra1 TEXT, extra2 TEXT, extra3 TEXT, fExtra1 REAL, backgroundColor TEXT, zoneBorderColor TEXT,"
                    + " defaultZoomLevel INTEGER, startViewPositionX REAL, startViewPositionY REAL,"
                    + " dispExtra1 TEXT, dispExtra2 TEXT, dispExtra3 TEXT, dispFExtra1 REAL)");
            st.execute("CREATE TABLE Zoom (mapId INTEGER, level INTEGER, left INTEGER, top INTEGER, right INTEGER, bottom INTEGER)");
            String poi = " (idPoi %s, idZone INTEGER, mapId INTEGER, dispLabel TEXT, offsetX REAL, offsetY REAL, posX REAL, posY REAL,"
                    + " extra1 TEXT, extra2 TEXT, extra3 TEXT, fExtra1 REAL)";
            st.execute("CREATE TABLE ZonePoi" + String.format(poi, "INTEGER"));
            st.execute("CREATE TABLE ExternalZonePoi" + String.format(poi, "TEXT"));
            insert(db, "INSERT INTO Site VALUES (?)", maps.get(0)[0]);
            for (String[] m : maps) {
                insert(db, "INSERT INTO Map (id, dispName, isDebugMap, sortIndex, scale, displayBackgroundTile, isMapSlideActive, isOriented,"
                        + " isGeoref, mapTypeId, floor, floorName, backgroundColor, zoneBorderColor, defaultZoomLevel, startViewPositionX, startViewPositionY)"
                        + " VALUES (?, ?, 0, ?, ?, 1, ?, 0, 0, 1, ?, ?, ?, '#000000', 0, ?, ?)", m[0], m[1], m[3], m[4], m[8], m[6], m[1], m[5],
                        128 * Float.parseFloat(m[4]), 128 * Float.parseFloat(m[4]));
                for (int z = 0; z <= Integer.parseInt(m[2]); z++) {
                    insert(db, "INSERT INTO Zoom VALUES (?, ?, 0, 0, ?, ?)", m[0], z, (1 << z) - 1, (1 << z) - 1);
                }
            }
            PBMapZones.PBMapZonesBuilder all = PBMapZones.newBuilder();
            for (String[] z : zones) {
                String[] map = maps.stream().filter(m -> m[0].equals(z[1])).findFirst().get();
                int maxZoom = Integer.parseInt(map[2]);
                float scale = Float.parseFloat(map[4]); // zones are in real units: map units times the map's scale
                PBMapZone.Builder b = PBMapZone.newBuilder().setZoneId(Integer.parseInt(z[0])).setGuid("zone-" + z[0])
                        .setMapId(Integer.parseInt(z[1])).setZoneTypeId(1).setZoomMin(0).setZoomMax(maxZoom).setZ(0)
                        .setIsHiddenZone(false).setDispLabel(z[2]).setDispSortIndex(Integer.parseInt(z[0]))
                        .setActionType(Integer.parseInt(z[3])).setActionParameter(z[4]);
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                String[] points = z[5].trim().split(" ");
                for (String p : points) {
                    float x = Float.parseFloat(p.split(",")[0]), y = Float.parseFloat(p.split(",")[1]);
                    b.addPolygon(point(x * scale, y * scale));
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
                float cx = (minX + maxX) / 2, cy = (minY + maxY) / 2;
                b.setCoord(point(cx * scale, cy * scale));
                if (z.length > 6 && !z[6].isEmpty()) {
                    String[] q = z[6].replace(' ', ',').split(",");
                    b.setP1(point(Float.parseFloat(q[0]) * scale, Float.parseFloat(q[1]) * scale)).setP2(point(Float.parseFloat(q[2]) * scale, Float.parseFloat(q[3]) * scale));
                }
                for (int level = 0; level <= maxZoom; level++) {
                    float size = 256f / (1 << level);
                    for (int tx = (int) (minX / size); tx <= Math.min((int) (maxX / size), (1 << level) - 1); tx++) {
                        for (int ty = (int) (minY / size); ty <= Math.min((int) (maxY / size), (1 << level) - 1); ty++) {
                            b.addTiles(PBMapTile.newBuilder().setX(tx).setY(ty).setZoom(level).buildChecked());
                        }
                    }
                }
                all.addZones(b.build());
                insert(db, "INSERT INTO ZonePoi VALUES (?, ?, ?, ?, 0, 0, ?, ?, NULL, NULL, NULL, NULL)", z[0], z[0], z[1], z[2], cx * scale, cy * scale);
                for (String ext : z.length > 7 ? z[7].split(",") : new String[0]) {
                    insert(db, "INSERT INTO ExternalZonePoi VALUES (?, ?, ?, ?, 0, 0, ?, ?, NULL, NULL, NULL, NULL)", ext, z[0], z[1], z[2], cx * scale, cy * scale);
                }
            }
            Files.write(new File(packageDir, "zones.bin").toPath(), all.buildChecked().toByteArray());
        }
    }

    private static PBMapPoint point(float x, float y) {
        return PBMapPoint.newBuilder().setX(x).setY(y).buildChecked();
    }

    private static void insert(Connection db, String sql, Object... values) throws Exception {
        try (PreparedStatement ps = db.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.executeUpdate();
        }
    }
}
