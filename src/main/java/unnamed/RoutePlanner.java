/*
 * Plans walks for the local player around the map's walls. A planner thread is woken through lock
 * by request and runs compose. compose links both ends into graph, a directed map of "x_y" keys to
 * LookupEntry neighbour lists, then runs repeated depth-first searches and appends the cheapest
 * route to pending as Point3 waypoints. updateRoute feeds pending into the local player's
 * moveTarget, jumping ahead to the furthest waypoint it can walk to directly, and clears active
 * once pending is empty. routeBetween is a separate helper that builds a straight route or a
 * one-corner route.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class RoutePlanner {

    /**
     * Directed links keyed by "x_y" strings; each LookupEntry's items holds the keys its node
     * leads to. compose and the searches use it without a null check, so it must be set before
     * compose runs.
     */
    public static Hashtable graph;
    /**
     * The monitor the planner thread is woken through; request and stop call notify while holding
     * it, as notify requires.
     */
    public static Object lock = new Object();
    public static int searchLimit;
    /**
     * Waypoints as Point3, consumed from index 0 by updateRoute.
     */
    public static Vector pending = new Vector();
    public static boolean paused;
    /**
     * Set by request and cleared by stop, or by updateRoute once pending empties. Every search
     * step tests it, so clearing it ends a running search early. Because it is volatile, a write
     * made on another thread is seen by those loops.
     */
    public static volatile boolean active;
    public static int index;
    public static String label;
    public static int cost;
    public static int segmentIndex;
    public static String status;
    /** The ends, as "x_y" keys, of the route the planner thread (BackgroundTask2) finds next. */
    public static String tileKey;
    /**
     * Destination key of that route, written together with tileKey.
     */
    public static String workerId;

    /**
     * Asks the planner thread for a route from one point to another; it appends the waypoints to
     * pending.
     */
    public static void request(Point3 from, Point3 to) {
        synchronized(RoutePlanner.lock) {
            // The (int) casts give the same key format that addLink builds, so these keys match
            // nodes in graph.
            tileKey = (int) from.x + "_" + (int) from.y;
            workerId = (int) to.x + "_" + (int) to.y;
            active = true;
            RoutePlanner.lock.notify();
        }
    }

    /**
     * Runs on the planner thread: ties both ends into the graph of the map's wall corners, then
     * searches between them.
     */
    public static void compose(String from, String to) {
        // If either key is null, nothing is linked or searched.
        if (from == null || to == null) {
            return;
        }
        // The start gets an outbound link to its nearest wall point and the goal gets an inbound
        // one. A search from the start can then enter the wall graph and leave it at the goal.
        linkToNearest(fromKey(from), false);
        linkToNearest(fromKey(to), true);
        findPaths(from, to);
    }

    /**
     * Splits at the first '_': "120_45" gives (120, 45), and "-8_30" gives (-8, 30) because the
     * minus sign stays with x. A key without '_' throws StringIndexOutOfBoundsException, and
     * non-digits throw NumberFormatException.
     */
    public static Point3 fromKey(String key) {
        int split = key.indexOf('_');
        return Point3.of(Integer.parseInt(key.substring(0, split)), Integer.parseInt(key.substring(split + 1)));
    }

    /**
     * Clearing active first makes any running search and the next updateRoute stop; the notify
     * then wakes a thread waiting on lock.
     */
    public static void stop() {
        active = false;
        pending.clear();

        synchronized(RoutePlanner.lock) {
            RoutePlanner.lock.notify();
        }
    }

    /**
     * For every polygon in edgeList, takes the MiscUtils.computeCorner point of each segment that
     * lies closest to origin and that findPairedWidget finds nothing between. It then keeps the
     * closest of these over all polygons; strict comparisons keep the earlier polygon or segment
     * on ties. If inbound, it adds nearest→origin, otherwise origin→nearest. With no candidate at
     * all, nothing is linked.
     */
    public static void linkToNearest(Point3 origin, boolean inbound) {
        Point3 nearest = null;
        int nearestDistance = 2147483647;
        int nearestEdge = 0;

        for(int edge = 0; edge < GameSession.getInstance().edgeList.size(); ++edge) {
            Point3 edgeBest = null;
            int edgeBestDistance = 2147483647;

            // Only consecutive pairs are tried, points[0]-points[1] up to points[n-2]-points[n-1],
            // giving n-1 segments for n points.
            for(int point = 0; point < ((Polygon)GameSession.getInstance().edgeList.get(edge)).points.length - 1; ++point) {
                Point3 corner = MiscUtils.computeCorner(origin, ((Polygon)GameSession.getInstance().edgeList.get(edge)).points[point], ((Polygon)GameSession.getInstance().edgeList.get(edge)).points[point + 1]);
                if (corner != null) {
                    int distance = MiscUtils.euclideanDistance(origin.x, origin.y, corner.x, corner.y);
                    if (distance < edgeBestDistance && GameSession.getInstance().findPairedWidget(origin, corner) == null) {
                        edgeBest = corner;
                        edgeBestDistance = distance;
                    }
                }
            }

            if (edgeBest != null) {
                int distance = MiscUtils.euclideanDistance(origin.x, origin.y, edgeBest.x, edgeBest.y);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestEdge = edge;
                    nearest = edgeBest;
                }
            }
        }

        if (nearest != null) {
            boolean unlinked;
            // For outbound links, only a point with no outgoing links yet is tied to its polygon;
            // inbound links are always added, and addLink ignores repeats.
            if (inbound || graph.get((int) nearest.x + "_" + (int) nearest.y) == null) {
                unlinked = true;
            } else {
                unlinked = false;
            }

            // The new point is joined to points 0 and 1 of the chosen polygon, whichever segment
            // it came from. Inbound, it receives links from them; outbound, it links to them,
            // following the direction of travel.
            if (inbound) {
                if (unlinked) {
                    addLink(((Polygon)GameSession.getInstance().edgeList.get(nearestEdge)).points[0], nearest);
                    addLink(((Polygon)GameSession.getInstance().edgeList.get(nearestEdge)).points[1], nearest);
                }

                addLink(nearest, origin);
            } else {
                if (unlinked) {
                    addLink(nearest, ((Polygon)GameSession.getInstance().edgeList.get(nearestEdge)).points[0]);
                    addLink(nearest, ((Polygon)GameSession.getInstance().edgeList.get(nearestEdge)).points[1]);
                }

                addLink(origin, nearest);
            }
        }

    }

    public static void findPaths(String from, String to) {
        // An Exception thrown below, for example a malformed key in fromKey, is swallowed; if it
        // happens during the searches, nothing is appended. Errors are rethrown.
        try {
            if (active) {
                // best.type is the cost ceiling: a branch whose running length exceeds it is
                // pruned, and only a cheaper complete route replaces it. Starting from (bonus +
                // autoAttack) * 3, for example (20 + 10) * 3 = 90, a route longer than 90 is never
                // accepted and best.items stays empty.
                Packet best = new Packet((GameSession.getInstance().bonus + GameSession.getInstance().autoAttack) * 3, "", new Vector());

                int attempt;
                // Runs up to 100 randomized searches (mode 6). Once a route is held, the loop
                // breaks at attempt 51, so at least 52 runs happen; if none is found, all 100 run.
                for(attempt = 0; attempt < 100; ++attempt) {
                    searchConsume(best, from, to, 6, Integer.MAX_VALUE);
                    if (attempt > 50 && best.items.size() > 0) {
                        break;
                    }
                }

                // Then one run for each fixed neighbour ordering, modes 0 to 5, each able to lower
                // best further, and a last run with mode 0 in which nodes may be expanded again.
                searchConsume(best, from, to, 0, Integer.MAX_VALUE);
                searchConsume(best, from, to, 1, Integer.MAX_VALUE);
                searchConsume(best, from, to, 2, Integer.MAX_VALUE);
                searchConsume(best, from, to, 3, Integer.MAX_VALUE);
                searchConsume(best, from, to, 4, Integer.MAX_VALUE);
                searchConsume(best, from, to, 5, Integer.MAX_VALUE);
                searchCopy(best, from, to, 0, Integer.MAX_VALUE);

                // The winning path begins with the start key itself, so the first waypoint
                // appended is the start point. New waypoints go after any already in pending.
                for(int i = 0; i < best.items.size(); ++i) {
                    pending.add(fromKey((String)best.items.get(i)));
                }
            }
        } catch (Exception e) {
        } catch (Throwable e) {
            throw e;
        }
    }

    /**
     * Builds [from, to] when the straight leg is free, otherwise [from, corner, to] through (to.x,
     * from.y) and then (from.x, to.y). Returns an empty Vector when both corners are blocked. A
     * leg is free when findPairedWidget returns null. For example, from (10, 20) to (50, 80) the
     * corners tried are (50, 20) and then (10, 80).
     */
    public static Vector routeBetween(Point3 from, Point3 to, boolean force) {
        Vector route = new Vector();
        // Called only for its effect: it creates the local player if none exists yet.
        Player.getLocalPlayer();
        GameSession session = GameSession.getInstance();
        // && binds tighter than ||. A direct leg is allowed when session.saveEnabled or force is
        // set, or when the ends share an x or a y; in both cases findPairedWidget must find
        // nothing between them.
        if ((session.saveEnabled || force) && GameSession.getInstance().findPairedWidget(from, to) == null || (from.x == to.x || from.y == to.y) && GameSession.getInstance().findPairedWidget(from, to) == null) {
            route.add(from);
        } else {
            Point3 corner = Point3.of(to.x, from.y);
            if (GameSession.getInstance().findPairedWidget(from, corner) == null && GameSession.getInstance().findPairedWidget(to, corner) == null) {
                route.add(from);
                route.add(corner);
            } else {
                corner = Point3.of(from.x, to.y);
                // Either corner needs both of its legs free; if this second corner also fails, no
                // route is offered.
                if (GameSession.getInstance().findPairedWidget(from, corner) != null || GameSession.getInstance().findPairedWidget(to, corner) != null) {
                    return route;
                }

                route.add(from);
                route.add(corner);
            }
        }

        route.add(to);
        return route;
    }

    /**
     * Player.isBusy counts a walk as ongoing while waypoints remain here.
     */
    public static boolean hasPending() {
        return pending.size() > 0;
    }

    // Depth-first search on a copy of the graph; visited nodes stay available to other branches.
    public static int searchCopy(Packet best, String from, String to, int mode, int maxSteps) {
        // open is a stack of Packets: type is the cost so far, text the node key, and items the
        // path before that node. Popping the last entry makes the search depth-first.
        Vector open = new Vector();
        int steps = 0;
        open.add(new Packet(0, from, new Vector()));
        // Hashtable.clone is shallow: the LookupEntry objects and their Vectors are shared with
        // graph, so only the table itself is private to this run.
        Hashtable links = (Hashtable)graph.clone();

        while(true) {
            while(active && open.size() > 0) {
                ++steps;
                if (steps > maxSteps) {
                    return steps;
                }

                Packet current = (Packet)open.remove(open.size() - 1);
                Vector path = current.items;
                path.add(current.text);
                // A path over 100 nodes leaves the inner loop and the method returns, dropping
                // every entry still in open, not just this branch.
                if (path.size() > 100) {
                    break;
                }

                if (path.size() > 1) {
                    Point3 last = fromKey((String)path.get(path.size() - 1));
                    Point3 previous = fromKey((String)path.get(path.size() - 2));
                    // Adds the last leg's length; for example, (0, 0) to (3, 4) adds 5. A branch
                    // that costs more than best is pruned; one that costs exactly the same still
                    // expands.
                    current.type += MiscUtils.euclideanDistance(last.x, last.y, previous.x, previous.y);
                    if (current.type > best.type) {
                        continue;
                    }
                }

                LookupEntry entry = (LookupEntry)links.get(current.text);
                if (entry != null) {
                    Vector neighbours;
                    // mode picks the neighbour order: 0 and any other value use items, 1 to 5 use
                    // the entry's first to fifth lists, and 6 uses a random shuffle of items. A
                    // missing list falls back to items.
                    switch(mode) {
                    case 0:
                    default:
                        neighbours = entry.items;
                        break;
                    case 1:
                        neighbours = entry.first;
                        break;
                    case 2:
                        neighbours = entry.second;
                        break;
                    case 3:
                        neighbours = entry.third;
                        break;
                    case 4:
                        neighbours = entry.fourth;
                        break;
                    case 5:
                        neighbours = entry.fifth;
                        break;
                    case 6:
                        neighbours = new Vector();
                        Vector remaining = new Vector(entry.items);

                        while(remaining.size() > 0) {
                            neighbours.add(remaining.remove(MiscUtils.randomInt(remaining.size())));
                        }
                    }

                    if (neighbours == null) {
                        neighbours = entry.items;
                    }

                    // Walking the list backwards pushes the first neighbour last, so that one is
                    // popped and explored first.
                    for(int i = neighbours.size() - 1; i >= 0; --i) {
                        String neighbour = (String)neighbours.get(i);
                        // The goal is checked here, before anything is pushed, so the goal key
                        // needs no entry of its own. A cheaper total replaces best's cost and
                        // path; best then holds this path Vector itself.
                        if (neighbour.equals(to)) {
                            path.add(to);
                            Point3 last = fromKey((String)path.get(path.size() - 1));
                            Point3 previous = fromKey((String)path.get(path.size() - 2));
                            current.type += MiscUtils.euclideanDistance(last.x, last.y, previous.x, previous.y);
                            if (current.type < best.type) {
                                best.type = current.type;
                                best.items = current.items;
                            }
                        } else if (!path.contains(neighbour)) {
                            open.add(new Packet(current.type, neighbour, new Vector(path)));
                        }
                    }
                }
            }

            // Returns the number of pops, which findPaths does not use.
            return steps;
        }
    }

    // Depth-first search on a copy of the graph; each node is expanded only once.
    public static int searchConsume(Packet best, String from, String to, int mode, int maxSteps) {
        Vector open = new Vector();
        int steps = 0;
        open.add(new Packet(0, from, new Vector()));
        // Each run clones graph, so the removals below leave graph itself intact.
        Hashtable links = (Hashtable)graph.clone();

        while(true) {
            while(active && open.size() > 0) {
                ++steps;
                if (steps > maxSteps) {
                    return steps;
                }

                Packet current = (Packet)open.remove(open.size() - 1);
                Vector path = current.items;
                path.add(current.text);
                if (path.size() > 100) {
                    break;
                }

                if (path.size() > 1) {
                    Point3 last = fromKey((String)path.get(path.size() - 1));
                    Point3 previous = fromKey((String)path.get(path.size() - 2));
                    current.type += MiscUtils.euclideanDistance(last.x, last.y, previous.x, previous.y);
                    if (current.type > best.type) {
                        continue;
                    }
                }

                // Removing the entry means a node is expanded at most once per run. A later branch
                // that arrives there finds null and ends, but the goal can still be reached from
                // any node because it is tested on the predecessor. Since the first branch to
                // arrive wins, the random orders of mode 6 give different routes from run to run.
                LookupEntry entry = (LookupEntry)links.remove(current.text);
                if (entry != null) {
                    Vector neighbours;
                    switch(mode) {
                    case 0:
                    default:
                        neighbours = entry.items;
                        break;
                    case 1:
                        neighbours = entry.first;
                        break;
                    case 2:
                        neighbours = entry.second;
                        break;
                    case 3:
                        neighbours = entry.third;
                        break;
                    case 4:
                        neighbours = entry.fourth;
                        break;
                    case 5:
                        neighbours = entry.fifth;
                        break;
                    case 6:
                        neighbours = new Vector();
                        Vector remaining = new Vector(entry.items);

                        while(remaining.size() > 0) {
                            neighbours.add(remaining.remove(MiscUtils.randomInt(remaining.size())));
                        }
                    }

                    if (neighbours == null) {
                        neighbours = entry.items;
                    }

                    for(int i = neighbours.size() - 1; i >= 0; --i) {
                        String neighbour = (String)neighbours.get(i);
                        if (neighbour.equals(to)) {
                            path.add(to);
                            Point3 last = fromKey((String)path.get(path.size() - 1));
                            Point3 previous = fromKey((String)path.get(path.size() - 2));
                            current.type += MiscUtils.euclideanDistance(last.x, last.y, previous.x, previous.y);
                            if (current.type < best.type) {
                                best.type = current.type;
                                best.items = current.items;
                            }
                        } else if (!path.contains(neighbour)) {
                            open.add(new Packet(current.type, neighbour, new Vector(path)));
                        }
                    }
                }
            }

            return steps;
        }
    }

    /**
     * Adds a directed link and never adds the same toKey twice. For example, addLink((3, 4), (7,
     * 8)) puts "7_8" into the items of "3_4", creating that entry if needed. Only items is filled
     * here.
     */
    public static void addLink(Point3 from, Point3 to) {
        String fromKey = (int) from.x + "_" + (int) from.y;
        String toKey = (int) to.x + "_" + (int) to.y;
        LookupEntry entry = (LookupEntry)graph.get(fromKey);
        if (entry == null) {
            entry = new LookupEntry();
        }

        if (!entry.items.contains(toKey)) {
            entry.items.add(toKey);
        }

        // A new entry needs this put; for an existing entry it stores the same object again.
        graph.put(fromKey, entry);
    }

    /**
     * Returns the live Vector, so a caller's changes reach the planner's own waypoint list.
     */
    public static Vector getPending() {
        return pending;
    }

    /**
     * Moves the local player along pending. With active off, leftover waypoints are dropped.
     * Otherwise, unless paused, it scans from the last waypoint back to the first. It heads for a
     * waypoint that hasPath reports false for, which Player.tryMoveTo treats as a straight walk,
     * or for a computeCorner point that is reachable the same way. The waypoints it skips are
     * removed.
     */
    public static void updateRoute() {
        if (!active) {
            pending.clear();
        } else {
            if (pending.size() > 0) {
                // Any Exception from the scan is swallowed; the steps below still run.
                try {
                    if (!paused) {
                        // Scanning from the end lets the furthest reachable waypoint win. For
                        // example, with pending [A, B, C] and C reachable, the player heads to C
                        // and all three are removed.
                        for(int i = pending.size() - 1; i >= 0; --i) {
                            Point3 waypoint = (Point3)pending.get(i);
                            if (!GameSession.getInstance().hasPath(Player.getLocalPlayer(), waypoint)) {
                                Player.getLocalPlayer().moveTarget = new PhysicsBody(waypoint.x, waypoint.y, Player.getLocalPlayer().speed3, Player.getLocalPlayer().speed3);
                                Player.getLocalPlayer().updateFacing(Player.getLocalPlayer().moveTarget);
                                boolean removed = false;

                                // Removes index i down to 0, so the target and every earlier
                                // waypoint go. The loop always runs at least once, so removed is
                                // true and the scan stops.
                                for(int j = i; j >= 0; --j) {
                                    pending.remove(j);
                                    removed = true;
                                }

                                if (removed) {
                                    break;
                                }
                            }

                            // For a waypoint that cannot be walked to directly, the corner between
                            // it and the waypoint before may be reachable. Heading there keeps
                            // waypoint i and drops all earlier ones: with [A, B, C] and the corner
                            // of C and B reachable, pending becomes [C].
                            if (i > 0) {
                                Point3 corner = MiscUtils.computeCorner(Player.getLocalPlayer(), waypoint, (Point3)pending.get(i - 1));
                                if (corner != null && !GameSession.getInstance().hasPath(Player.getLocalPlayer(), corner)) {
                                    Player.getLocalPlayer().moveTarget = new PhysicsBody(corner.x, corner.y, Player.getLocalPlayer().speed3, Player.getLocalPlayer().speed3);
                                    Player.getLocalPlayer().updateFacing(Player.getLocalPlayer().moveTarget);

                                    for(int j = i - 1; j >= 0; --j) {
                                        pending.remove(j);
                                    }
                                    break;
                                }
                            } else if (Player.getLocalPlayer().moveTarget != null) {
                                Point3 corner = MiscUtils.computeCorner(Player.getLocalPlayer(), waypoint, Player.getLocalPlayer().moveTarget);
                                if (corner != null && !GameSession.getInstance().hasPath(Player.getLocalPlayer(), corner)) {
                                    Player.getLocalPlayer().moveTarget = new PhysicsBody(corner.x, corner.y, Player.getLocalPlayer().speed3, Player.getLocalPlayer().speed3);
                                    Player.getLocalPlayer().updateFacing(Player.getLocalPlayer().moveTarget);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // If nothing is targeted, the next waypoint in order becomes the target.
                if (Player.getLocalPlayer().moveTarget == null && pending.size() > 0) {
                    Point3 next = (Point3)pending.remove(0);
                    Player.getLocalPlayer().moveTarget = new PhysicsBody(next.x, next.y, Player.getLocalPlayer().speed3, Player.getLocalPlayer().speed3);
                    Player.getLocalPlayer().updateFacing(Player.getLocalPlayer().moveTarget);
                }

                // active goes off once pending is drained, even while the player still walks to
                // its last target; Player.isBusy still reports that walk through moveTarget.
                if (pending.size() == 0) {
                    active = false;
                }

            }
        }
    }
}
