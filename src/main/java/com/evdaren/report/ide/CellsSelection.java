/*
 * Wraps a HashMap of cells as a clipboard Transferable that offers a single custom flavor and
 * hands back the same map, not a copy.
 */
package com.evdaren.report.ide;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.HashMap;

/**
 * Class Cells Selection
 */

class CellsSelection implements Transferable {

  public CellsSelection(HashMap cs) {
    theCells = cs;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return flavors;
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return flavor.equals(cellFlavor);
  }

  public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (flavor.equals(cellFlavor)) {
      return theCells;
    }else {
      throw new UnsupportedFlavorException(flavor);
    }
  }

  /**
   * Must stay above cellFlavor, because static fields initialise in textual order. classForName
   * turns the checked exception into an Error so that it can run in a static initialiser.
   */
  static Class hashMapClass = classForName("java.util.HashMap");
  public static final DataFlavor cellFlavor = new DataFlavor(hashMapClass,"Cell Selection");

  static DataFlavor[]   flavors  = {cellFlavor};
  HashMap theCells;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }catch(ClassNotFoundException c) {
      throw new NoClassDefFoundError(c.getMessage());
    }
  }

}
