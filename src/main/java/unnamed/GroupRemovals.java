package unnamed;

import java.util.Vector;

/**
 * The groups that MatrixSolver.pruneEmptyGroups removes.
 */
public final class GroupRemovals extends Vector {
}
