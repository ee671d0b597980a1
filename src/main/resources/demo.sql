-- example data: the EMP table of the web example report emp.raq; run by H2 INIT on every new connection, so it inserts only into an empty table
CREATE TABLE IF NOT EXISTS EMP(ID INT PRIMARY KEY, NAME VARCHAR(40), DEPT VARCHAR(20), SALARY INT, PHOTO BLOB);
INSERT INTO EMP(ID, NAME, DEPT, SALARY)
  SELECT X, 'Employee ' || X, CASEWHEN(MOD(X, 3) = 0, 'Sales', CASEWHEN(MOD(X, 3) = 1, 'R&D', 'Support')), 1000 + 37 * X
  FROM SYSTEM_RANGE(1, 80) WHERE NOT EXISTS(SELECT 1 FROM EMP);
