<ListXDO name="Parts" description="">
  <ECData id="lib-r" name="Resistor 1k" kind="data" type="20" typeData="resistor" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false"/>
  <ECData id="lib-c" name="Capacitor 10n" kind="data" type="20" typeData="capacitor" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false"/>
  <ECData id="lib-j" name="Connector J" kind="data" type="8" typeData="connector" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false">
    <ECData id="lib-j-p1" name="Pin 1" kind="data" type="15" typeData="pin" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false"/>
    <ECData id="lib-j-p2" name="Pin 2" kind="data" type="15" typeData="pin" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false"/>
  </ECData>
  <ECData id="lib-drawer" name="Drawer" kind="data" type="1" typeData="drawer" ref="" link="" container="true" editor="false" expandAll="false" libraryPart="false">
    <ECData id="lib-lamp" name="Lamp" kind="data" type="16" typeData="lamp" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false">
      <ECData id="lib-lamp-bulb" name="Bulb" kind="data" type="17" typeData="bulb" ref="" link="" container="false" editor="false" expandAll="false" libraryPart="false"/>
    </ECData>
  </ECData>
</ListXDO>
